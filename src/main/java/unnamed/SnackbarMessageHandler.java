/*
 * Casts message.obj to a BaseTransientBottomBar and calls m for what 0, or c with arg1 for what 1;
 * other codes return false, leaving the message unhandled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BaseTransientBottomBar;

/**
 * Handles messages targeted at a {@link BaseTransientBottomBar}.
 */
public final class SnackbarMessageHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                ((BaseTransientBottomBar<?>) message.obj).m();
                return true;
            case 1:
                ((BaseTransientBottomBar<?>) message.obj).c(message.arg1);
                return true;
        }
        return false;
    }
}
