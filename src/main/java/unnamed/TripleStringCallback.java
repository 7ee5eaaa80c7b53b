/*
 * Declares one callback that receives three strings in a single call.
 */
package unnamed;

public interface TripleStringCallback {
    void onResult(String first, String second, String third);
}
