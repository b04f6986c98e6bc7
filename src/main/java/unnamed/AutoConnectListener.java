/*
 * Routes a switch's checked-change event to one of three actions chosen by index. The two Object
 * fields are cast to types that depend on that index. An index that does not match the stored
 * objects fails with ClassCastException at the first event.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.example.gofetch.settings.SettingsActivity;
import com.gofetchsecure.app.R;

import yads.qz4;

public final class AutoConnectListener implements CompoundButton.OnCheckedChangeListener {
    public final Object first;
    public final Object second;
    public final int index;

    public AutoConnectListener(Object first, int index, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (index) {
            case 0:
                AvatarAdapter adapter = (AvatarAdapter) this.first;
                AvatarCatalogItem entry = (AvatarCatalogItem) this.second;
                // Only a switch turned on reports the avatar entry; turning it off does nothing
                // here.
                if (isChecked) {
                    adapter.onAvatarSelected.invoke(entry);
                }
                break;
            case 1:
                SharedPreferences prefs = (SharedPreferences) this.first;
                SettingsActivity activity = (SettingsActivity) this.second;
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so the toast does not wait for the write.
                prefs.edit().putBoolean("AUTO_CONNECT_ON_BOOT", isChecked).apply();
                Toast.makeText(activity,
                        isChecked ? R.string.settings_autoconnect_enabled_toast : R.string.settings_autoconnect_disabled_toast,
                        Toast.LENGTH_SHORT).show();
                break;
            // Any index other than 0 or 1 forwards both stored objects and the event to qz4.a.
            default:
                qz4.a((qz4) this.first,
                        (yads.jh0) this.second,
                        buttonView,
                        isChecked);
                break;
        }
    }
}
