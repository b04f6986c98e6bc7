package com.example.gofetch.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.gofetch.MainActivity;
import com.example.gofetch.TestSupport;
import com.example.gofetch.settings.SettingsActivity;
import com.gofetchsecure.app.R;

import gofetch.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConstellationSpec;
import unnamed.SizeScale;

/**
 * Real graphics rendering and a fixed 360x640 dp xhdpi screen give the background views a defined
 * size to draw at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundPickerActivityTest {
    private GatewayServer gw;

    @Before
    public void setUp() throws Exception {
        // Runs before and after each test, so no screen from another test is still open here.
        TestSupport.dropOpenScreens();
        gw = GatewayServer.start();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.dropOpenScreens();
        gw.stop();
    }

    @Test
    public void pickedThemeAndDensityAreStoredAndRedrawn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnCustomizeBackground).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The picker is built from the intent that settings actually sent, so the test follows the
        // real route.
        assertEquals(BackgroundPickerActivity.class.getName(), intent.getComponent().getClassName());

        BackgroundPickerActivity picker = Robolectric.buildActivity(BackgroundPickerActivity.class, intent).setup().visible().get();
        Spinner themes = picker.findViewById(R.id.spinnerBackgroundTheme);
        // Selecting by ordinal relies on the spinner listing ConstellationSpec values in
        // declaration order.
        themes.setSelection(ConstellationSpec.AURORA.ordinal());
        // Spinner selection callbacks are posted to the main looper; idling delivers them before
        // the checks.
        ShadowLooper.idleMainLooper();
        // The chosen theme's name reads light on the dark screen.
        assertEquals(0xFFE4E7F5, ((TextView) themes.getSelectedView()).getCurrentTextColor());
        picker.findViewById(R.id.radioDensityInsane).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        assertEquals("aurora", prefs.getString("MAIN_BACKGROUND_THEME", null));
        assertEquals("insane", prefs.getString("MAIN_BACKGROUND_DENSITY", null));
        assertEquals(ConstellationSpec.AURORA, picker.backgroundPreview.getTheme());
        assertEquals(SizeScale.INSANE, picker.backgroundPreview.getDensity());

        // A new main screen has only the stored values to go on, so this proves the choice
        // outlives the picker.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NeonConstellationBackgroundView background = main.findViewById(R.id.mainBackgroundView);
        assertEquals(ConstellationSpec.AURORA, background.getTheme());
        assertEquals(SizeScale.INSANE, background.getDensity());
    }
}
