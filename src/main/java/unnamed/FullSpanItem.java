/*
 * A Parcelable record of an item's position, gap direction, per-span gaps and an unwanted-gap
 * flag. It is written to a parcel in a fixed field order, and a readable toString lists the same
 * fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FullSpanItem implements Parcelable {
    public static final Parcelable.Creator<FullSpanItem> CREATOR = new IndexedCreator(11);
    public int mPosition;
    public int mGapDir;
    public int[] mGapPerSpan;
    public boolean mHasUnwantedGapAfter;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "FullSpanItem{mPosition=" + this.mPosition + ", mGapDir=" + this.mGapDir + ", mHasUnwantedGapAfter=" + this.mHasUnwantedGapAfter + ", mGapPerSpan=" + Arrays.toString(this.mGapPerSpan) + '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.mPosition);
        parcel.writeInt(this.mGapDir);
        // The boolean is written as an int, 1 or 0; a reader must take the fields in this same
        // order.
        parcel.writeInt(this.mHasUnwantedGapAfter ? 1 : 0);
        int[] gapPerSpan = this.mGapPerSpan;
        // Null and empty arrays both become a single 0, so after reading they cannot be told
        // apart.
        if (gapPerSpan == null || gapPerSpan.length <= 0) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(gapPerSpan.length);
        // Parcel.writeIntArray writes its own length before the elements, so a non-empty array's
        // length appears twice in a row.
        parcel.writeIntArray(this.mGapPerSpan);
    }
}
