package unnamed;

/**
 * Told when a list must be loaded again, after an item changed on the server.
 */
public interface RefreshCallback {
    /**
     * Single method, so a lambda can implement it.
     */
    void onRefresh(String type, String result, String message);
}
