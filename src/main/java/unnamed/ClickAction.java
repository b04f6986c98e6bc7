package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import com.example.gofetch.background.BackgroundPickerActivity;
import com.example.gofetch.settings.SettingsActivity;

import java.util.ArrayList;

/**
 * Settings screen clicks: 0 update link, 1 debug quest reset, 2 background picker, 3 battery
 * optimisation exemption, 4 vendor autostart settings, 5 MIUI battery saver.
 */
public final class ClickAction implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    /** Vendor autostart screens, tried in order; the first that resolves is opened. */
    private static final String[][] AUTOSTART_COMPONENTS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
    };

    public ClickAction(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind outside 0 to 4 lands in the MIUI battery saver branch, not only kind 5.
        switch (kind) {
            case 0:
                UpdateHelper.openUpdateLink(activity);
                return;
            case 1:
                resetQuestProgress();
                return;
            case 2:
                activity.startActivity(new Intent(activity, BackgroundPickerActivity.class));
                return;
            case 3:
                requestBatteryExemption();
                return;
            case 4: {
                ArrayList<Intent> candidates = new ArrayList<Intent>();
                for (String[] component : AUTOSTART_COMPONENTS) {
                    // Each intent names an explicit component, so a missing vendor app makes
                    // startActivity throw and openFirst moves on to the next one.
                    candidates.add(new Intent().setComponent(new ComponentName(component[0], component[1])));
                }
                openFirst(candidates);
                return;
            }
            default: {
                ArrayList<Intent> candidates = new ArrayList<Intent>();
                // Passes this app's package name and label as extras. If this screen cannot open,
                // the battery optimisation list is tried next.
                candidates.add(new Intent()
                        .setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"))
                        .putExtra("package_name", activity.getPackageName())
                        .putExtra("package_label", activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
                candidates.add(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                openFirst(candidates);
            }
        }
    }

    /**
     * Asks the system to exempt the app; when already exempt only the system list can revoke it.
     * The checkbox is put back to the real state right away and again on focus return.
     */
    private void requestBatteryExemption() {
        // "power" is the value of Context.POWER_SERVICE.
        PowerManager powerManager = (PowerManager) activity.getSystemService("power");
        boolean ignoring = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        ArrayList<Intent> candidates = new ArrayList<Intent>();
        // The direct request dialog is offered only while the app is not exempt. When it is
        // already exempt, the list screen opens first.
        if (!ignoring) {
            candidates.add(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        // Listed after the request, so a device that cannot show the request dialog still reaches
        // the list.
        candidates.add(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        openFirst(candidates);
        activity.refreshBatteryStatus();
    }

    /** Starts the first intent that opens; the app's own system settings page is the last resort. */
    private void openFirst(ArrayList<Intent> candidates) {
        // This appends to the caller's list. Every caller builds a fresh list, so entries do not
        // pile up across clicks.
        candidates.add(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
        // If every intent fails, the click does nothing.
        for (Intent intent : candidates) {
            try {
                // A SecurityException from a screen that is not exported is handled like a missing
                // screen, and the next intent is tried.
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException | SecurityException e) {
                // try the next screen
            }
        }
    }

    /** Debug only: forgets local quest progress so the quests can be walked through again. */
    private void resetQuestProgress() {
        ArrayList<String> offerIds = new ArrayList<String>();
        for (String key : activity.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getAll().keySet()) {
            // Keys have the form QUEST_PROGRESS_<offerId>, so QUEST_PROGRESS_abc yields the id
            // abc.
            if (key.startsWith("QUEST_PROGRESS_")) {
                offerIds.add(key.substring("QUEST_PROGRESS_".length()));
            }
        }
        for (String offerId : offerIds) {
            VpnDataManager.clearQuestProgress(offerId);
        }
        activity.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).edit()
                .remove("QUEST_COMPLETED_JSON")
                .remove("QUEST_COMPLETION_POPUP_PENDING_IDS")
                .apply();
        // apply updates the in-memory prefs at once, so listeners notified here already read the
        // cleared values.
        VpnDataManager.notifyQuestStateChanged();
    }
}
