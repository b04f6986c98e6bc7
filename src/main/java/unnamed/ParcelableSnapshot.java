/*
 * Holds item, tag, attachment, label, note and link collections plus a title and version. It
 * writes them to a Parcel for the CREATOR built by CreatorFactory(4) to read back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableSnapshot implements Parcelable {

  public static final Parcelable.Creator<ParcelableSnapshot> CREATOR = new CreatorFactory(4);
  public ArrayList items;
  public ArrayList tags;
  public Attachment[] attachments;
  public ArrayList labels;
  public ArrayList notes;
  public ArrayList links;
  public String title;
  public int version;

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The reading side must take fields in exactly this order. The version int sits between the
    // attachments and the title.
    dest.writeTypedList(this.items);
    dest.writeStringList(this.tags);
    dest.writeTypedArray(this.attachments, flags);
    dest.writeInt(this.version);
    dest.writeString(this.title);
    dest.writeStringList(this.labels);
    dest.writeTypedList(this.notes);
    dest.writeTypedList(this.links);
  }
}
