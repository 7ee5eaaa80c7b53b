package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: a support Fragment that names its host activity.
 */
public class BaseFragment extends Fragment {

    /**
     * Both return getActivity(), which is null while the fragment is detached.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    public Activity getHostContext() {
        return getActivity();
    }
}
