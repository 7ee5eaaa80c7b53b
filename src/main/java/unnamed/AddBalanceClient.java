package unnamed;

import android.content.Context;

/**
 * Portal post whose success is reported as "CRDR": balance added to a downline user (addbalance).
 */
public class AddBalanceClient extends PortalClient {

    public AddBalanceClient(Context context) {
        // Reports success as "CRDR" when balance is added to a downline user.
        super(context, "CRDR");
    }

    public static AddBalanceClient getInstance(Context context) {
        return new AddBalanceClient(context);
    }
}
