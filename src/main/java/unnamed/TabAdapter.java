package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmefen.R;

import java.util.List;

/**
 * Shows the menu entries, one row each with the entry's icon glyph (a Font Awesome 4 character,
 * drawn in that font from the assets) and title.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    /** The icon and title views of one row. */
    public static class TabHolder extends RecyclerView.ViewHolder {
        public final TextView icon, title;

        public TabHolder(View view) {
            super(view);
            icon = (TextView) view.findViewById(R.id.tab_icon);
            title = (TextView) view.findViewById(R.id.tab_title);
        }
    }

    public final Context context;
    public final List<TabItem> items;
    public final Typeface iconFont;

    public TabAdapter(Context context, List<TabItem> items) {
        this.context = context;
        this.items = items;
        // Loaded once per adapter rather than per row; a missing asset makes construction fail.
        iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        return new TabHolder(LayoutInflater.from(context).inflate(R.layout.list_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        // Set on every bind, because a row's icon view must draw the glyph in this font.
        holder.icon.setTypeface(iconFont);
        holder.icon.setText(items.get(position).getIcon());
        holder.title.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
