package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager: one fragment per tab, titled in the same order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<BaseFragment> fragments;
    public final ArrayList<String> titles;

    public TabPagerAdapter(Context context, FragmentManager manager, List<BaseFragment> fragments, ArrayList<String> titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with the page's id is attached, so
        // the stored instance is returned as is.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments; titles needs at least as many entries.
        return fragments.size();
    }

    /** By title, so a page of a new list reuses only the fragment of the same title. */
    @Override
    public long getItemId(int position) {
        // Equal titles, or titles with equal hashes, give pages the same id.
        return titles.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
