/*
 * Holds two fixed strings and writes them into a Parcel under field ids 2 and 3, with the CREATOR
 * supplying the reverse path.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableStringPair extends ParcelableBase {
    public final String first;
    public final String second;
    public ParcelableStringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned position must be handed to finishObjectHeader, so each field write belongs
        // between these two calls.
        int objectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeString(out, 2, this.first, false);
        ParcelWriter.writeString(out, 3, second, false);
        ParcelWriter.finishObjectHeader(out, objectHeader);
    }
    public static final Parcelable.Creator<ParcelableStringPair> CREATOR = new StringPairCreator();
}
