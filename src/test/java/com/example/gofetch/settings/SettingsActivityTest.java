package com.example.gofetch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.gofetch.background.BackgroundPickerActivity;
import com.gofetchsecure.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Captured before any test changes it; tearDown puts it back so later tests see the default
     * manufacturer.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void tearDown() {
        // Build.MANUFACTURER is a static final field, so it is set by reflection.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private static String text(SettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStateAndAppliesEachSetting() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // A latestVersion of 2.0.0, above the installed 1.0.0, makes the update line appear.
        prefs.edit().putString("APP_CONFIG_JSON", "{\"latestVersion\":\"2.0.0\"}").commit();
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Start without the exemption so the mode reads "optimised".
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);

        SettingsActivity plain = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With the default manufacturer the vendor-specific autostart card and battery button stay
        // hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.cardAutostart).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.btnOpenMiuiBatterySaver).getVisibility());

        // Only screens built after this line see the new manufacturer.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cardAutostart).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOpenMiuiBatterySaver).getVisibility());
        assertEquals("Version 1.0.0", text(screen, R.id.tvAppVersion));
        assertEquals("Version 2.0.0 is available. Tap to download.", text(screen, R.id.tvUpdateAvailable));
        assertEquals("Current language: System default", text(screen, R.id.tvCurrentLanguage));
        assertTrue(text(screen, R.id.tvBatteryCurrentMode).startsWith("Mode: optimised"));

        // Battery: the request screen opens; once the system exempts the app, focus regain shows it.
        screen.findViewById(R.id.cbIgnoreBatteryOptimization).performClick();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
        // The system's answer is simulated by changing the power state; the screen re-reads it
        // when focus returns.
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        screen.onWindowFocusChanged(true);
        assertEquals("Mode: unrestricted", text(screen, R.id.tvBatteryCurrentMode));
        assertTrue(((CheckBox) screen.findViewById(R.id.cbIgnoreBatteryOptimization)).isChecked());

        screen.findViewById(R.id.cbAutoConnectOnBoot).performClick();
        assertTrue(prefs.getBoolean("AUTO_CONNECT_ON_BOOT", false));
        assertEquals("Auto-connect on boot enabled", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnCustomizeBackground).performClick();
        assertEquals(BackgroundPickerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Language: the choice is stored and shown.
        ((Spinner) screen.findViewById(R.id.spinnerAppLanguage)).setSelection(2);
        // Index 2 of the language spinner is Russian; idling delivers the selection callback.
        ShadowLooper.idleMainLooper();
        assertEquals("ru", prefs.getString("APP_LANGUAGE", null));
        assertEquals("Current language: Русский", text(screen, R.id.tvCurrentLanguage));
        // The screen is recreated in Russian.
        assertEquals("Версия 1.0.0", text(controller.get(), R.id.tvAppVersion));
    }
}
