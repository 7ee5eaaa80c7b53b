/*
 * Builds each spinner row from R.layout.spinner_entry, showing a SpinnerEntry's title and icon
 * resource. It then applies the optional text size, colour and minimum height given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.List;

/**
 * Spinner rows of SpinnerEntry (icon and title); a text size (sp), colour or row height (dp) of 0
 * keeps the layout's own.
 */
public class CircleSpinnerAdapter extends ArrayAdapter<SpinnerEntry> {
    public final int textSize, textColor, height;

    public CircleSpinnerAdapter(Context context, int textViewId, List<SpinnerEntry> items, int textSize, int textColor, int height) {
        super(context, R.layout.spinner_entry, textViewId, items);
        this.textSize = textSize;
        this.textColor = textColor;
        this.height = height;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open dropdown uses the same row as the closed spinner, so both show the icon and the
        // same sizing.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.spinner_entry, parent, false);
        TextView text = (TextView) row.findViewById(R.id.custome_txt);
        text.setText(getItem(position).getTitle());
        ((ImageView) row.findViewById(R.id.img)).setImageResource(getItem(position).icon);
        if (textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Because 0 means "keep the layout's colour", a fully transparent colour (whose int value
        // is 0) can't be set through this adapter.
        if (textColor != 0) {
            text.setTextColor(textColor);
        }
        if (height > 0) {
            // The height is taken in dp and multiplied by the screen density: 48 at density 2.0
            // gives a 96-pixel minimum height.
            row.setMinimumHeight((int) (height * getContext().getResources().getDisplayMetrics().density));
        }
        return row;
    }
}
