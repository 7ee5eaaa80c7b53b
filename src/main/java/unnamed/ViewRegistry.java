/*
 * Holds four view containers, all created empty: two Pg instances, a Vg and a SparseArray of views
 * by int key.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

public class ViewRegistry
{
    public final Pg<View, Hd> viewInfos = new Pg();
    public final SparseArray<View> viewsById = new SparseArray();
    public final Vg<View> viewSet = new Vg();
    public final Pg<String, View> viewsByTag;

    public ViewRegistry()
    {
        this.viewsByTag = new Pg();
    }
}
