package unnamed;

/**
 * Result of one call to the portal: a status code (SUCCESS, FAILED, ERROR, ELSE or the call's
 * own code) and a message.
 */
public interface ResponseListener {
    /**
     * Error paths call this as well, with code ERROR, so every caller must handle each code.
     */
    void onResult(String code, String message);
}
