/*
 * Runtime exception for parcel reading errors.
 */
package unnamed;

import android.os.Parcel;

public final class ParcelReadException extends RuntimeException {
    public ParcelReadException(String message, Parcel parcel) {
        // Adds the parcel's position and size to the message, for example "bad tag" becomes "bad
        // tag Parcel: pos=12 size=40".
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }

    public ParcelReadException() {
    }

    public ParcelReadException(String message) {
        super(message);
    }

    public ParcelReadException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ParcelReadException(Throwable throwable) {
        super(throwable);
    }
}
