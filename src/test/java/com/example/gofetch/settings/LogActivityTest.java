package com.example.gofetch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.gofetchsecure.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    /**
     * Polls up to 200 × 50 ms = 10 s while the loading placeholder is still shown.
     */
    private static String waitForLogs(TextView logs) throws InterruptedException {
        for (int i = 0; i < 200 && logs.getText().toString().equals("Загрузка логов..."); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return logs.getText().toString();
    }

    /** The device's log buffer (read by stubs/device/logcat) holds lines of this app and of another process. */
    @Test
    public void showsThisAppsLinesAndOnlyItsTagsWithTheFilter() throws Exception {
        // With pid 4242 the first three lines are this app's; the 1313 line belongs to another
        // process.
        ShadowProcess.setPid(4242);
        Files.write(new File(System.getenv("GOFETCH_LOG_BUFFER")).toPath(), String.join("\n",
                "12-12 10:00:00.001  4242  4250 I GoFetch : connected",
                "12-12 10:00:00.002  4242  4251 D OkHttp  : request sent",
                "12-12 10:00:00.003  4242  4252 D GoFetch_Debug: config dumped",
                "12-12 10:00:00.004  1313  1320 I GoFetch : another process").getBytes(StandardCharsets.UTF_8));

        LogActivity screen = Robolectric.buildActivity(LogActivity.class).setup().get();
        TextView logs = screen.findViewById(R.id.tvLogs);
        CheckBox filter = screen.findViewById(R.id.cbFilterGoFetch);
        // Start unfiltered, whatever the checkbox's initial state.
        if (filter.isChecked()) {
            filter.performClick();
        }
        String all = waitForLogs(logs);
        assertTrue(all.contains("connected") && all.contains("request sent") && all.contains("config dumped"));
        assertFalse(all.contains("another process"));

        filter.performClick();
        // Toggling the filter reloads: the placeholder is shown synchronously before the new text.
        assertEquals("Загрузка логов...", logs.getText().toString());
        String filtered = waitForLogs(logs);
        assertTrue(filtered.contains("connected") && filtered.contains("config dumped"));
        // The filter keeps the GoFetch and GoFetch_Debug tags and drops OkHttp.
        assertFalse(filtered.contains("request sent"));
    }
}
