package unnamed;

import android.content.Context;

/** Runs when the traffic-restored prompt is dismissed: the pending flag is cleared. */
public final class TrafficPromptState implements Runnable {
    public final int kind;

    public TrafficPromptState(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // apply writes to disk later, but the flag reads false in this process at once.
        AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                .edit().putBoolean("TRAFFIC_RESTORED_PROMPT_PENDING", false).apply();
    }
}
