/*
 * Stores one target whose type depends on index and acts on it for each checked-change event.
 */
package unnamed;

import android.widget.CompoundButton;

import com.example.gofetch.settings.LogActivity;

import kotlin.jvm.functions.Function1;

import yads.pz4;

/**
 * Index 0 reloads the log with the switch state. Other indices pass target to pz4.a as a
 * Function1.
 */
public final class FilterListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int index;

    public FilterListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.index) {
            case 0:
                // The new checked state is passed straight through, so the log reload runs on
                // every toggle in either direction.
                LogActivity logActivity = (LogActivity) this.target;
                logActivity.loadLogs(isChecked);
                break;
            default:
                // A target that is not a Function1 fails here with ClassCastException.
                pz4.a((Function1) this.target, buttonView, isChecked);
                break;
        }
    }
}
