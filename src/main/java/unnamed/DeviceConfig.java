/*
 * Parcelable holding five device settings, written to a parcel as numbered fields and paired with
 * a shared creator instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DeviceConfig
   extends AbstractParcelable {
   public static final Parcelable.Creator<DeviceConfig> CREATOR = new ParcelCreator(22);
   public final int version;
   public final boolean enabled;
   public final boolean hidden;
   public final int minSize;
   public final int maxSize;

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The position returned here is passed back to finishObject after the last field is written.
      int start = AppContext.beginObject(parcel, 20293);
      // Each field gets a header with its number (1 to 5) and a size of 4 before its int, and
      // booleans are stored as 1 or 0.
      AppContext.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.version);
      AppContext.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.enabled ? 1 : 0);
      AppContext.writeHeader(parcel, 3, 4);
      parcel.writeInt(this.hidden ? 1 : 0);
      AppContext.writeHeader(parcel, 4, 4);
      parcel.writeInt(this.minSize);
      AppContext.writeHeader(parcel, 5, 4);
      parcel.writeInt(this.maxSize);
      AppContext.finishObject(parcel, start);
   }

   /**
    * Parameter order differs from field order: minSize and maxSize come before the two flags.
    */
   public DeviceConfig(int version, int minSize, int maxSize, boolean enabled, boolean hidden) {
      this.version = version;
      this.enabled = enabled;
      this.hidden = hidden;
      this.minSize = minSize;
      this.maxSize = maxSize;
   }
}
