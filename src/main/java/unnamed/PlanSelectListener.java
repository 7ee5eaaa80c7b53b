/*
 * On click, finds the first cached channel in ChannelCache.channels whose type equals planCode,
 * passes its price as the amount to the parent fragment's amount callback, then finishes the
 * hosting activity. Nothing happens when the callback is null, the cache is empty or no type
 * matches.
 */
package unnamed;

import android.view.View;

public class PlanSelectListener implements View.OnClickListener {

    public final DthPackageFragment parent;
    public final String planCode;

    public PlanSelectListener(DthPackageFragment parent, String planCode) {
        this.parent = parent;
        this.planCode = planCode;
    }

    @Override
    public void onClick(View v) {
        if (DthPackageFragment.getAmountCallback(parent) != null && ChannelCache.channels != null && ChannelCache.channels.size() > 0) {
            for (int i = 0; i < ChannelCache.channels.size(); i++) {
                if (ChannelCache.channels.get(i).getType().equals(planCode)) {
                    DthPackageFragment.getAmountCallback(parent).onResult(ChannelCache.channels.get(i).getPrice(), "", "");
                    parent.getActivity().finish();
                    break;
                }
            }
        }
    }
}
