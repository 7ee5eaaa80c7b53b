package unnamed;

import android.content.Context;

/**
 * Portal post whose success is reported as "ACCEPT": payment request accepted (status 1).
 */
public class ServerClientV extends PortalClient {

    public ServerClientV(Context context) {
        super(context, "ACCEPT");
    }

    public static ServerClientV getInstance(Context context) {
        return new ServerClientV(context);
    }
}
