package unnamed;

/**
 * Callback for a finished recharge request. type tells whether response carries a server result.
 */
public interface RechargeResultListener {
    void onRechargeResult(String type, String message, RechargeResponse response);
}
