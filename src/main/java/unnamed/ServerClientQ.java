package unnamed;

import android.content.Context;

/**
 * Portal post whose success is reported as "CRDR": balance added to a downline user (addbalance).
 */
public class ServerClientQ extends PortalClient {

    public ServerClientQ(Context context) {
        super(context, "CRDR");
    }

    public static ServerClientQ getInstance(Context context) {
        return new ServerClientQ(context);
    }
}
