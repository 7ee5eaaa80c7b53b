/*
 * Array adapter that builds a fresh operator row for every position and uses the same row for the
 * closed spinner and its drop-down list.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmefen.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Operator spinner rows: the operator's icon, loaded from the URL its code holds, and its name.
 */
public class SpinnerAdapter extends ArrayAdapter<OperatorItem> {
    public LayoutInflater inflater;
    /**
     * The same list handed to the superclass, read by index in getView.
     */
    public ArrayList<OperatorItem> items;

    public SpinnerAdapter(Activity activityLocal, int resourceId, ArrayList<OperatorItem> items) {
        super(activityLocal, resourceId, items);
        this.items = items;
        this.inflater = (LayoutInflater) activityLocal.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list uses the same row layout, so open and closed rows look alike.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call inflates spinner_layout, with attachToRoot false
        // so the spinner attaches the row itself.
        View rowview = inflater.inflate(R.layout.spinner_layout, parent, false);
        try {
            ImageView imageView = (ImageView) rowview.findViewById(R.id.img);
            String url = this.items.get(position).getCode();
            // The code field is passed as the URL, and the shared ImageLoader fills the ImageView
            // later without blocking the row.
            ImageLoader.getInstance().displayImage(url, imageView);
            ((TextView) rowview.findViewById(R.id.txt)).setText(this.items.get(position).getName());
        } catch (Exception e) {
            // A failure is only logged, and the row is still returned, possibly without its icon
            // or name, so the spinner still gets a view.
            ErrorLogger.log(e);
        }
        return rowview;
    }
}
