package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.example.gofetch.App;
import com.example.gofetch.support.SupportHeartbeatWorker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Receives the loaded emoji metadata (EmojiCompat's loader callback), and holds the app helpers
 * for the registration token, the selected avatar pack, the "traffic restored" prompt and the
 * support reply polling.
 */
public abstract class BaseRange {
    public abstract void onLoaded(EmojiMetadataRepo metadataRepo);

    public abstract void onFailed(Throwable throwable);

    /** A new registration token for a first launch. */
    public static String generateToken() {
        return UUID.randomUUID().toString();
    }

    /** The avatar pack chosen in the avatar picker; "orion" is the built-in one. */
    public static String selectedPackId(Context context) {
        String id = context.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("ACTIVE_AVATAR_ID", "orion");
        return id != null ? id : "orion";
    }

    /**
     * A subscription appeared while the client runs in LIMITED mode: the main screen is asked to
     * offer the return to normal mode (TRAFFIC_RESTORED_PROMPT_PENDING survives until shown).
     */
    public static void applyLimit(Context context, String subscriptionsJson) {
        if (AmountFormatter.currentMode() != SubscriptionMode.LIMITED
                || !VpnDataManager.hasActiveSubscription(subscriptionsJson)) {
            return;
        }
        context.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", true).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_TRAFFIC_RESTORED_PROMPT"));
    }

    /** Runs the support reply poll once after delayMs; a newer schedule replaces a pending one. */
    public static void schedule(long delayMs) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SupportHeartbeatWorker.class)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(App.instance).enqueueUniqueWork("SupportHeartbeat", ExistingWorkPolicy.REPLACE, request);
    }
}
