package unnamed;

import android.view.View;

/**
 * Tap on the rewarded-ad button: only an active button hands the tap to the adapter's handler.
 */
public final class AdButtonClickListener implements View.OnClickListener {
    public final boolean active;
    public final SubscriptionAdapter adapter;

    public AdButtonClickListener(boolean active, SubscriptionAdapter adapter) {
        this.active = active;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The flag is fixed at construction, so the button needs a new listener when its state
        // changes.
        if (active) {
            adapter.clickHandler.invoke();
        }
    }
}
