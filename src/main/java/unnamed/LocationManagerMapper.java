/*
 * FunctionWithThrowable that takes a LocationManager and passes it, with the stored r instance, to
 * one of two static methods of r, returning their result: mode 0 calls r.b and every other mode
 * calls r.a.
 */
package unnamed;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.location.impl.r;

public final class LocationManagerMapper implements FunctionWithThrowable {
    public final int mode;
    public final r locationHelper;

    public LocationManagerMapper(r locationHelper, int mode) {
        this.mode = mode;
        this.locationHelper = locationHelper;
    }

    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public final Object apply(Object arg) {
        int mode = this.mode;
        r locationHelper = this.locationHelper;
        // The cast happens before the switch, so an argument that is not a LocationManager throws
        // ClassCastException in either mode.
        LocationManager locationManager = (LocationManager) arg;
        switch (mode) {
            case 0:
                return r.b(locationHelper, locationManager);
            default:
                return r.a(locationHelper, locationManager);
        }
    }
}
