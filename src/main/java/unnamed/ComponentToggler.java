package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

public abstract class ComponentToggler {
    public static final String TAG = LogManager.createTag("PackageManagerHelper");

    /**
     * Turns a manifest component on or off, skipping the call when it is already in the requested
     * state.
     */
    public static void setComponentEnabled(Context context, Class cls, boolean z) {
        String string;
        String tag = TAG;
        try {
            String name = cls.getName();
            int componentEnabledSetting = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, name));
            // Only an explicit 1 counts as enabled; the default state 0 is treated as not enabled,
            // so enabling it still writes the setting.
            if (z == (componentEnabledSetting != 0 && componentEnabledSetting == 1)) {
                LogManager.getInstance().log(tag, "Skipping component enablement for ".concat(cls.getName()));
                return;
            }
            // 1 = enabled, 2 = disabled; the last flag keeps the app from being killed
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), z ? 1 : 2, 1);
            LogManager.getInstance().log(tag, cls.getName() + " " + (z ? "enabled" : "disabled"));
        } catch (Exception e) {
            LogManager logManager = LogManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append(cls.getName());
            sb.append("could not be ");
            if (z) {
                string = "enabled";
            } else {
                string = "disabled";
            }
            sb.append(string);
            String string2 = sb.toString();
            if (logManager.level <= 3) {
                Log.d(tag, string2, e);
            }
        }
    }
}
