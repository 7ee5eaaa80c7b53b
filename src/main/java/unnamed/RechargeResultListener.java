package unnamed;

/**
 * Callback for a finished recharge request. saveStatus tells whether objRecharge carries a server
 * result.
 */
public interface RechargeResultListener {
    void onRechargeResult(String saveStatus, String message, RechargeResponse objRecharge);
}
