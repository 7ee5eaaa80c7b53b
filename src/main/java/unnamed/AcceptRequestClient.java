package unnamed;

import android.content.Context;

/**
 * Portal post whose success is reported as "ACCEPT": payment request accepted (status 1).
 */
public class AcceptRequestClient extends PortalClient {

    public AcceptRequestClient(Context context) {
        // Reports success as "ACCEPT" for an accepted payment request.
        super(context, "ACCEPT");
    }

    public static AcceptRequestClient getInstance(Context context) {
        return new AcceptRequestClient(context);
    }
}
