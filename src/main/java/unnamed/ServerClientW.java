package unnamed;

import android.content.Context;

/**
 * Portal post whose success is reported as "REJECT": payment request rejected (status 2).
 */
public class ServerClientW extends PortalClient {

    public ServerClientW(Context context) {
        super(context, "REJECT");
    }

    public static ServerClientW getInstance(Context context) {
        return new ServerClientW(context);
    }
}
