/*
 * Posts a notification to resolve a Play services availability problem when it receives message 1,
 * and logs a warning for any other message code. The result of checkAvailability decides whether
 * anything is shown at all, and the resolution intent built from that same status becomes the
 * notification's tap action.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ApiAvailabilityHandler extends HandlerBase {
    public final ApiAvailability apiAvailability;
    public final Context appContext;

    public ApiAvailabilityHandler(ApiAvailability apiAvailability, Context context) {
        // Uses the calling thread's looper if it has one and the main looper otherwise, so the
        // handler can be built on a thread that has no looper.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.apiAvailability = apiAvailability;
        // Keeps the application context rather than the context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int status;
        int what = message.what;
        if (what == 1) {
            int version = ServiceVersion.versionCode;
            ApiAvailability apiAvailability = this.apiAvailability;
            Context context = this.appContext;
            status = apiAvailability.checkAvailability(context, version);
            int constant = ServiceConstants.value;
            // Statuses other than these four end handling without any notification.
            if (status != 1 && status != 2 && status != 3 && status != 9) {
                return;
            }
            Intent resolutionIntent = apiAvailability.getErrorResolutionIntent(context, "n", status);
            // A null resolution intent gives a null PendingIntent, and the notification is still
            // shown without one.
            PendingIntent activity = resolutionIntent == null ? null : PendingIntent.getActivity(context, 0, resolutionIntent, 201326592);
            apiAvailability.showErrorNotification(context, status, activity);
        } else {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
        }
    }
}
