/*
 * Calls a remote install-referrer service over a raw Binder transaction and returns the Bundle it
 * replies with. The request Bundle is written after the interface token, and the reply is checked
 * for a remote exception before it is read. Both parcels come from the Parcel pool and go back to
 * it once the call finishes.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class InstallReferrerProxy implements ReferrerService, IInterface {
    public final IBinder binder;

    public InstallReferrerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override // unnamed.ReferrerService
    public final Bundle requestReferrer(Bundle bundle) throws RemoteException {
        // The request parcel is recycled in the finally block whether or not the transaction
        // succeeds.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        int marker = ReferrerConstants.MARKER;
        // A 1 before the Bundle marks the parcelable as present, which the receiving side reads
        // before unpacking it.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();
        try {
            // Transaction code 1 selects the remote method, and flag 0 makes this a blocking
            // two-way call that fills the reply.
            this.binder.transact(1, data, reply, 0);
            // Rethrows any exception that the remote side wrote into the reply, before any data is
            // read.
            reply.readException();
        } catch (RuntimeException e) {
            // The reply is recycled here only on a runtime failure, because on success it is still
            // needed below.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // The leading int mirrors the marker written on the request: zero means the service sent
        // back no Bundle.
        Bundle result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
    }
}
