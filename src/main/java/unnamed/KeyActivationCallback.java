package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gofetch.purchase.PurchaseSubscriptionActivity;
import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result of a key redemption, on the main thread: (success, subscriptionsJson, errorCode). On
 * success the gateway's subscriptions are stored, the new one is queued for the main screen's
 * "activated" dialog and the purchase screen closes; otherwise the screen shows why.
 */
public final class KeyActivationCallback implements ResultCallback {
    public final PurchaseSubscriptionActivity activity;
    public final ActivationKey key;
    public final int kind;

    public KeyActivationCallback(PurchaseSubscriptionActivity activity, ActivationKey key, int kind) {
        this.activity = activity;
        this.key = key;
        this.kind = kind;
    }

    /** ApiTask calls back on its worker thread; the result is applied on the UI thread. */
    @Override
    public Object invoke(final Object success, final Object subscriptionsJson, final Object errorCode) {
        // The result touches views and may finish the activity, so it must be applied on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apply(success, subscriptionsJson, errorCode);
            }
        });
        // Returns at once; the result is applied later, once the UI thread runs the posted task.
        return UnitValue.INSTANCE;
    }

    private Object apply(Object success, Object subscriptionsJson, Object errorCode) {
        // Cleared and the button restored on both outcomes, so the key can be submitted again.
        activity.activationInProgress = false;
        TextView button = activity.btnActivateKey;
        if (button != null) {
            button.setEnabled(true);
            button.setText(activity.getString(R.string.btn_activate_key));
        }
        // success must be a Boolean; any other type throws ClassCastException here.
        if (!((Boolean) success).booleanValue()) {
            // No error is shown on a screen that is already closing or destroyed.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showKeyError(errorMessage((String) errorCode));
            }
            return UnitValue.INSTANCE;
        }
        String json = (String) subscriptionsJson;
        // Read before the write below, so findActivated can compare the old list with the new one.
        String previousJson = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("SUBSCRIPTIONS_JSON", null);
        // apply() saves in the background; the new list also goes to AppContext directly on the
        // next line.
        AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit().putString("SUBSCRIPTIONS_JSON", json).apply();
        AppContext.updateSubscriptions(json);
        ActivatedSubscription activated = findActivated(previousJson, json);
        if (activated != null) {
            // Copied before adding, so the list returned by pendingActivatedSubscriptions is not
            // changed in place.
            List pending = new ArrayList(BaseOptions.pendingActivatedSubscriptions());
            pending.add(activated);
            BaseOptions.savePendingActivatedSubscriptions(pending);
            // Sent only when a subscription was queued; if none could be picked, nothing is
            // signalled.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_NEW_SUBSCRIPTION_ALERT"));
        }
        // The screen closes on every success, even when no new subscription was identified.
        activity.finish();
        return UnitValue.INSTANCE;
    }

    /**
     * The subscription the key added: the first whose id was not stored before, or else the one
     * expiring last.
     */
    private ActivatedSubscription findActivated(String previousJson, String json) {
        HashSet<String> knownIds = new HashSet<>();
        try {
            // A null old list counts as having no known ids, so the first current entry is taken.
            JSONArray previous = new JSONArray(previousJson == null ? "[]" : previousJson);
            for (int i = 0; i < previous.length(); i++) {
                knownIds.add(previous.getJSONObject(i).optString("id", ""));
            }
        } catch (Exception e) {
            // Ids read before a parse error are dropped as well, so a damaged old list filters
            // nothing.
            knownIds.clear();
        }
        JSONObject chosen = null;
        try {
            JSONArray current = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < current.length(); i++) {
                JSONObject sub = current.getJSONObject(i);
                // A new id ends the search at once; later entries are not looked at.
                if (!knownIds.contains(sub.optString("id", ""))) {
                    chosen = sub;
                    break;
                }
                // Among known ids the latest expires_at wins. It is compared as a string, which
                // orders correctly only for fixed-width, year-first values.
                if (chosen == null || sub.optString("expires_at", "").compareTo(chosen.optString("expires_at", "")) > 0) {
                    chosen = sub;
                }
            }
        } catch (Exception e) {
            // If the new list cannot be parsed, the result is null: the subscriptions are still
            // saved, but nothing is queued.
            return null;
        }
        if (chosen == null) {
            return null;
        }
        String title = SubscriptionTypes.styleFor(activity, chosen.optString("type", "")).label;
        // Missing fields become empty strings, and a missing traffic limit becomes 0.
        return new ActivatedSubscription(chosen.optString("id", ""), title, key.invite, false,
                chosen.optLong("traffic_limit", 0L), chosen.optString("expires_at", ""));
    }

    private static int errorMessage(String errorCode) {
        // A null code gets the generic failure text; an unrecognised code falls through to the
        // invalid-key text.
        if (errorCode == null) {
            return R.string.err_key_failed;
        }
        switch (errorCode) {
            case "ERR_NO_TOKEN_YET":
                return R.string.err_key_no_token;
            case "ERR_NETWORK":
            // Both network codes show the same message.
            case "NETWORK_UNAVAILABLE":
                return R.string.err_key_network;
            case "TOO_MANY_REQUESTS":
                return R.string.err_key_too_many_requests;
            case "REFERRAL_NOT_NEW_USER":
                return R.string.err_key_referral_not_new_user;
            case "REFERRAL_ALREADY_USED":
                return R.string.err_key_referral_already_used;
            case "REFERRAL_OWN_KEY":
                return R.string.err_key_referral_own_key;
            default:
                return R.string.err_key_invalid;
        }
    }
}
