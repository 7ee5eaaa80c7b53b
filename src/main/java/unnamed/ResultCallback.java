/*
 * Callback that receives an integer code together with a status and a message.
 */
package unnamed;

public interface ResultCallback
{

    public abstract void onResult(int code, String status, String message);
}
