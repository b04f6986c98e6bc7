package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.example.gofetch.MainActivity;
import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

import kotlin.jvm.functions.Function1;

/**
 * Main-screen callbacks: kind 0 opens the details of a tapped subscription card, kind 1 tracks
 * the quest-completed popup like every other main-screen dialog.
 */
public final class ActionHandler implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public ActionHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        // Every kind but 0 is the dialog case. The arg must be a SubscriptionEntry for 0 and a
        // Dialog otherwise, or the cast throws.
        if (kind == 0) {
            SubscriptionEntry entry = (SubscriptionEntry) arg;
            Intent intent = new Intent(activity, SubscriptionDetailsActivity.class);
            intent.putExtra("EXTRA_SUBSCRIPTION_ID", entry.id);
            activity.startActivity(intent);
        } else {
            MainActivity.trackDialog(activity, (Dialog) arg);
        }
        // Function1 must return a value; Unit stands for none to Kotlin callers.
        return kotlin.Unit.INSTANCE;
    }
}
