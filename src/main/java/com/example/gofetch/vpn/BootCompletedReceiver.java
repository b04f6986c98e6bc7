/*
 * Starts the app's VPN service after the device finishes booting, but only when a stored
 * auto-connect flag is set and VPN consent has already been granted. Each of the two skipped cases
 * ends with a log entry and no service start.
 */
package com.example.gofetch.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.util.Log;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

/**
 * Автоподключение VPN после загрузки устройства (когда включено пользователем).
 */
public final class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Preference file and key read on boot; since the key is read with a default of false,
     * auto-connect stays off until something stores true under it.
     */
    public final String preferencesName = "VPN_SETTINGS";
    public final String autoConnectKey = "AUTO_CONNECT_ON_BOOT";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intrinsics.areEqual compares with null-safe equality, so a null action or any action
        // other than boot-completed is ignored.
        if (!Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            return;
        }
        SharedPreferences preferences =
                context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (!preferences.getBoolean(autoConnectKey, false)) {
            Log.i("GoFetch",
                    "\u0410\u0432\u0442\u043e\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 "
                            + "\u043f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435 "
                            + "\u043e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u043e "
                            + "\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u043c "
                            + "\u2014 \u043f\u0440\u043e\u043f\u0443\u0441\u043a.");
            return;
        }
        // VpnService.prepare returns a non-null Intent while the user still has to approve the
        // VPN; a broadcast receiver cannot show that approval screen, so it logs a warning and
        // gives up.
        if (VpnService.prepare(context) != null) {
            Log.w("GoFetch",
                    "\u0421\u043e\u0433\u043b\u0430\u0441\u0438\u0435 \u043d\u0430 VPN "
                            + "\u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 "
                            + "\u2014 \u0430\u0432\u0442\u043e-\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 "
                            + "\u043f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435 "
                            + "\u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e.");
            return;
        }
        // The service is started with the action "START"; startForegroundService is needed because
        // the app is in the background at boot, and ContextCompat uses plain startService on
        // releases that lack it.
        Intent startIntent = new Intent(context, GoFetchVpnService.class);
        startIntent.setAction("START");
        ContextCompat.startForegroundService(context, startIntent);
        Log.i("GoFetch",
                "\u0410\u0432\u0442\u043e\u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 "
                        + "\u043f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435 "
                        + "\u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430 "
                        + "\u0437\u0430\u043f\u0443\u0449\u0435\u043d\u043e.");
    }
}
