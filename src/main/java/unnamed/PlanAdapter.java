package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Rows of one tab of mobile plans; a tapped plan's amount goes to the recharge form that opened
 * the plan screen, which then closes.
 */
public class PlanAdapter extends OffersAdapter {

    public PlanAdapter(Context context, List<ListItem> items, String type) {
        super(context, items, type);
    }

    @Override
    public void onBindViewHolder(Row row, final int position) {
        super.onBindViewHolder(row, position);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.pendingOperatorInfo != null) {
                    // Only the amount is passed on; the other two values are empty strings. The
                    // screen closes even when no form is waiting.
                    AppConstants.pendingOperatorInfo.onResult(items.get(position).getAmount(), "", "");
                }
                ((Activity) context).finish();
            }
        });
    }
}
