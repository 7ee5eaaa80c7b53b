package unnamed;

import android.content.Context;

/**
 * Portal post whose success is reported as "REJECT": payment request rejected (status 2).
 */
public class RejectRequestClient extends PortalClient {

    public RejectRequestClient(Context context) {
        super(context, "REJECT");
    }

    /**
     * Returns a new client on every call. Unlike the other getInstance methods, nothing is shared.
     */
    public static RejectRequestClient getInstance(Context context) {
        return new RejectRequestClient(context);
    }
}
