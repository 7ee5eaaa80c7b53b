package unnamed;

import android.view.View;

/**
 * A tapped R-offer: its amount goes to the recharge form that opened the plan screen, which then
 * closes.
 */
public class OfferClickHandler implements RecyclerItemClickListener.OnItemClickListener {
    public final RechargeOffersFragment fragment;

    public OfferClickHandler(RechargeOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Null when no recharge form is waiting for an amount. The screen still closes either way.
        if (AppConstants.pendingOperatorInfo != null) {
            // The position indexes ItemHolder.items, which must be the same list the adapter
            // shows.
            AppConstants.pendingOperatorInfo.onResult(ItemHolder.items.get(position).getAmount(), "", "");
        }
        fragment.getActivity().finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
