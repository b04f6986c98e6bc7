package unnamed;

import android.content.Intent;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * State of the ad SDK for the whole app: the init/load state, the provider holding the loaded
 * rewarded ad, when the last init attempt ended, and the id of the impression being shown.
 */
public final class AdsInitializer {
    /**
     * Needed because onLoadResult is an instance method, called through AdLoaderHolder.listener.
     */
    public static final AdsInitializer INSTANCE = new AdsInitializer();

    /**
     * volatile: read and written from ad SDK callbacks and the UI.
     */
    public static volatile InitState state = InitState.NOT_INITIALIZED;
    public static volatile AdLoaderHolder provider;
    public static volatile long lastInitAt;
    public static volatile String impressionId;

    private AdsInitializer() {
    }

    /** Every change is broadcast as ADS_STATE_CHANGED so the ad row redraws its button. */
    public static void setState(InitState newState) {
        // No broadcast when the state does not change, so repeated calls cost nothing.
        if (state == newState) {
            return;
        }
        state = newState;
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(new Intent("ADS_STATE_CHANGED"));
    }

    /**
     * Ends an init attempt. Its time is kept so a failed attempt is not repeated within a minute;
     * a failure drops the provider and goes back to NOT_INITIALIZED, a success starts loading.
     */
    public static void finishInit(boolean success) {
        // elapsedRealtime ignores wall-clock changes, so moving the clock cannot shorten the wait.
        lastInitAt = SystemClock.elapsedRealtime();
        if (success) {
            setState(InitState.LOADING);
        } else {
            provider = null;
            setState(InitState.NOT_INITIALIZED);
        }
    }

    /** Called by the provider when an ad has loaded (true) or a load failed (false). */
    public void onLoadResult(boolean loaded) {
        // A load result that arrives after a failed init does not revive the state.
        if (state == InitState.NOT_INITIALIZED) {
            return;
        }
        // A failed load goes back to LOADING, since the provider schedules its own retry.
        setState(loaded ? InitState.READY : InitState.LOADING);
    }
}
