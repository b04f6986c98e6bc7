/*
 * Switches an app component on or off through the package manager. It skips the call when the
 * component already matches the request, and it logs the outcome through LogManager.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public abstract class ComponentToggler {
    public static final String TAG = LogManager.createTag("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class cls, boolean enabled) {
        String state;
        String tag = TAG;
        try {
            String name = cls.getName();
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // The early return fires when the request equals the current state, where only an
            // explicit ENABLED setting counts as enabled; for example, enabling a component that
            // is already ENABLED only logs the skip.
            if (enabled == (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && componentEnabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
                LogManager.getInstance().log(tag, "Skipping component enablement for ".concat(cls.getName()));
                return;
            }
            // 1 = enabled, 2 = disabled; the last flag keeps the app from being killed
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            LogManager.getInstance().log(tag, cls.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            LogManager logManager = LogManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append("could not be ");
            if (enabled) {
                state = "enabled";
            } else {
                state = "disabled";
            }
            sb.append(state);
            String message = sb.toString();
            if (logManager.level <= Log.DEBUG) {
                Log.d(tag, message, e);
            }
        }
    }
}
