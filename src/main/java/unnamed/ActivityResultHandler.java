package unnamed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.example.gofetch.MainActivity;

/** Result of the VPN consent screen: on OK the tunnel starts. */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final MainActivity activity;

    public ActivityResultHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any other result code, such as a cancelled consent screen, leaves the tunnel off.
        if (result.getResultCode() == Activity.RESULT_OK) {
            ServerClickHandler.startVpn(activity);
        }
    }
}
