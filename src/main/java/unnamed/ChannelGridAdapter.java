/*
 * Fills grid cells with channel details: each cell shows a logo loaded through ImageDispatcher,
 * the category, the name and "Channel No. " followed by the number. Cells are recycled through a
 * ViewHolder kept as the view's tag, so the child views are looked up only when a cell is first
 * inflated, and the cell count comes from the channel list given to the constructor.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.List;

public class ChannelGridAdapter extends BaseListAdapter<String> {

    public static final String TAG = ChannelGridAdapter.class.getSimpleName();

    public final Context context;

    public List<Channel> channels;

    public SessionManager prefs;

    public ProgressDialog progressDialog;

    /**
     * Copied from AppConstants.defaultOperatorInfo once, in the constructor, so a later change to
     * that static does not reach this adapter.
     */
    public TripleStringCallback operatorInfo;

    public String category = "";

    public LayoutInflater inflater;

    public ChannelGridAdapter(Context context, List<Channel> channels, String category) {

        this.context = context;

        this.channels = channels;

        this.category = category;

        // Not cancelable, so back presses and outside taps do not dismiss it.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);

        this.prefs = new SessionManager(this.context);
        this.operatorInfo = AppConstants.defaultOperatorInfo;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts channels, not the String items of the base adapter type, and throws if the list
        // passed in was null.
        return channels.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View result;

        // No recycled cell, so one is inflated and its holder stored as the tag that the else
        // branch reads back.
        if (convertView == null) {

            result = inflater.inflate(R.layout.gridview_layout_dth, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) result.findViewById(R.id.android_gridview_image);
            holder.categoryView = (TextView) result.findViewById(R.id.ch_cat);
            holder.nameView = (TextView) result.findViewById(R.id.ch_name);
            holder.numberView = (TextView) result.findViewById(R.id.ch_no);

            result.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        try {

            // Guards only the empty list; position stays below getCount, so get(position) is in
            // range while the list is unchanged.
            if (channels.size() > 0) {
                ImageDispatcher.getInstance().load(channels.get(position).getLogoUrl()).into(holder.logo);
                holder.categoryView.setText(channels.get(position).getCategory());
                holder.nameView.setText(channels.get(position).getName());
                holder.numberView.setText("Channel No. " + channels.get(position).getNumber());
            }
        } catch (Exception ex) {
            ErrorLogger.log(TAG);
            ErrorLogger.log(ex);
        }

        return result;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class ViewHolder {

        public ImageView logo;

        public TextView categoryView;

        public TextView nameView;

        public TextView numberView;
    }

}
