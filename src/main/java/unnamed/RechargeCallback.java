/*
 * Callback for a recharge response, delivered with the session, the parsed response and two
 * message strings.
 */
package unnamed;

public interface RechargeCallback {
    void onResponse(SessionManager sessionManager, RechargeResponse response, String message, String message2);
}
