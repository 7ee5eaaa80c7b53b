/*
 * Captures selected fields of a pe object so they can travel in a Parcel, and later rebuilds a pe
 * from them. The pe constructor copies the fields, writeToParcel and the Parcel constructor handle
 * the parcelled form in matching order, and instantiate creates the object on its first call and
 * caches it in instance. Every call to instantiate, cached or not, then attaches the two values it
 * is given.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class FragmentState implements Parcelable {
    public static final Parcelable.Creator<FragmentState> CREATOR = new He();
    public final String className;
    public final int index;
    public final boolean fromLayout;
    public final int fragmentId;
    public final int containerId;
    public final String tag;
    public final boolean retainInstance;
    public final boolean detached;
    public final Bundle arguments;
    public final boolean hidden;
    /**
     * Not final and not set by the pe constructor, so it stays null until assigned or read back
     * from a Parcel.
     */
    public Bundle savedState;
    /**
     * Once non-null, instantiate reuses this object instead of creating a new one, ignoring later
     * container, host and parent arguments.
     */
    public pe instance;

    public FragmentState(pe frag) {
        this.className = frag.getClass().getName();
        this.index = frag.g;
        this.fromLayout = frag.o;
        this.fragmentId = frag.z;
        this.containerId = frag.A;
        this.tag = frag.B;
        this.retainInstance = frag.E;
        this.detached = frag.D;
        this.arguments = frag.i;
        this.hidden = frag.C;
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans come back from ints, where any
     * nonzero value means true.
     */
    public FragmentState(Parcel in) {
        this.className = in.readString();
        this.index = in.readInt();
        this.fromLayout = in.readInt() != 0;
        this.fragmentId = in.readInt();
        this.containerId = in.readInt();
        this.tag = in.readString();
        this.retainInstance = in.readInt() != 0;
        this.detached = in.readInt() != 0;
        this.arguments = in.readBundle();
        this.hidden = in.readInt() != 0;
        this.savedState = in.readBundle();
    }

    public pe instantiate(ue host, se container, pe parent, De childNonConfig, A viewModelStore) {
        if (this.instance == null) {
            Context context = host.c();
            if (this.arguments != null) {
                // The class loader must be set before the Bundle's contents are accessed so that
                // app-defined Parcelable values inside it can be resolved.
                this.arguments.setClassLoader(context.getClassLoader());
            }

            if (container != null) {
                this.instance = container.a(context, this.className, this.arguments);
            } else {
                this.instance = pe.a(context, this.className, this.arguments);
            }

            if (this.savedState != null) {
                this.savedState.setClassLoader(context.getClassLoader());
                this.instance.d = this.savedState;
            }

            this.instance.a(this.index, parent);
            this.instance.o = this.fromLayout;
            this.instance.q = true;
            this.instance.z = this.fragmentId;
            this.instance.A = this.containerId;
            this.instance.B = this.tag;
            this.instance.E = this.retainInstance;
            this.instance.D = this.detached;
            this.instance.C = this.hidden;
            this.instance.t = host.e;
            if (Ce.a) {
                Log.v("FragmentManager", "Instantiated fragment " + this.instance);
            }
        }

        // These two are assigned on every call, even when instance was cached, so a reused object
        // always carries the latest values passed in.
        this.instance.w = childNonConfig;
        this.instance.x = viewModelStore;
        return this.instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; each boolean is written
        // as 1 or 0.
        dest.writeString(this.className);
        dest.writeInt(this.index);
        dest.writeInt(this.fromLayout ? 1 : 0);
        dest.writeInt(this.fragmentId);
        dest.writeInt(this.containerId);
        dest.writeString(this.tag);
        dest.writeInt(this.retainInstance ? 1 : 0);
        dest.writeInt(this.detached ? 1 : 0);
        dest.writeBundle(this.arguments);
        dest.writeInt(this.hidden ? 1 : 0);
        dest.writeBundle(this.savedState);
    }
}
