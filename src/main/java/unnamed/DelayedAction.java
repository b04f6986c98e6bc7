package unnamed;

import com.example.gofetch.settings.SettingsActivity;

/** Delayed battery-status rechecks posted when Settings regains focus (400, 1000, 1300 ms). */
public final class DelayedAction implements Runnable {
    public final SettingsActivity activity;
    public final int step;

    public DelayedAction(SettingsActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        // A delayed post can run after the activity started closing. The refresh is skipped then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.refreshBatteryStatus();
        }
    }
}
