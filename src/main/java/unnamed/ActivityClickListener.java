package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gofetchsecure.app.R;

/** Screen clicks that leave the app: 1 opens the privacy policy's site in the browser. */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActivityClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 1 does nothing.
        if (kind == 1) {
            Activity activity = (Activity) target;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_site_url)));
            // startActivity throws ActivityNotFoundException when no app handles the link; it is
            // caught so the tap cannot crash the screen.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No browser installed: the link stays where it is.
            }
        }
    }
}
