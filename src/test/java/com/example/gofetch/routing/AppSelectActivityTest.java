package com.example.gofetch.routing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gofetch.RoutingModeActivity;
import com.example.gofetch.vpn.GoFetchVpnService;
import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppSelectActivityTest {

    /**
     * Registers a launcher activity for pkg so the app list finds it; the label becomes the row
     * text.
     */
    private static void install(String pkg, String label) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /** The texts of the rows the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView creates row views only on layout; a 4000 px height leaves room for every
        // row these tests show.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvAppName);
            // Rows without an app name are section headers.
            out.add(name != null ? name.getText().toString()
                    : ((TextView) row.findViewById(R.id.tvSectionTitle)).getText().toString());
        }
        return out;
    }

    @Test
    public void listsSectionsFiltersAndStoresTapsThenRestarts() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        // Selected-only mode with chat already included puts Chat under "Selected".
        prefs.edit().putString("ROUTING_MODE", "SELECTED_ONLY")
                .putStringSet("ROUTING_INCLUDE_APPS", Collections.singleton("org.example.chat")).commit();
        install("org.example.notes", "Notes");
        install("org.telegram.messenger", "Telegram");
        install("org.example.chat", "Chat");

        RoutingModeActivity routing = Robolectric.buildActivity(RoutingModeActivity.class).setup().get();
        routing.findViewById(R.id.btnChangeAppsList).performClick();
        Intent open = shadowOf(routing).getNextStartedActivity();
        AppSelectActivity screen = Robolectric.buildActivity(AppSelectActivity.class, open).setup().get();
        // Apps load asynchronously; poll up to 100 × 50 ms = 5 s, idling the main looper so the
        // result is delivered.
        for (int i = 0; i < 100 && screen.findViewById(R.id.progressBar).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Checked apps go through the VPN.", ((TextView) screen.findViewById(R.id.tvAppSelectHeader)).getText().toString());
        // Each app appears once: included apps under Selected, the messenger package under
        // Popular, the rest under All apps.
        assertEquals(Arrays.asList("Selected", "Chat", "Popular", "Telegram", "All apps", "Notes"), rows(list));

        ((EditText) screen.findViewById(R.id.etAppSearch)).setText("NOT");
        // "NOT" finds Notes regardless of case; sections with no match are left out.
        assertEquals(Arrays.asList("All apps", "Notes"), rows(list));
        // Child 0 is the "All apps" header, so child 1 is Notes; tapping it adds Notes to the
        // stored set.
        list.getChildAt(1).performClick();
        assertEquals(new HashSet<>(Arrays.asList("org.example.chat", "org.example.notes")),
                prefs.getStringSet("ROUTING_INCLUDE_APPS", null));

        // Leaving the screen sends RESTART_VPN to the service so the new app list takes effect.
        screen.getOnBackPressedDispatcher().onBackPressed();
        Intent restart = shadowOf(screen).getNextStartedService();
        assertEquals(GoFetchVpnService.class.getName(), restart.getComponent().getClassName());
        assertEquals("RESTART_VPN", restart.getAction());
    }
}
