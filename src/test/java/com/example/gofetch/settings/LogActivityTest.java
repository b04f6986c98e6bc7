package com.example.gofetch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.gofetchsecure.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    private static String waitForLogs(TextView logs) throws InterruptedException {
        for (int i = 0; i < 200 && logs.getText().toString().equals("Загрузка логов..."); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return logs.getText().toString();
    }

    /**
     * The screen reads `logcat -d` on a background thread. The test host has no logcat program, so
     * what the user sees after the placeholder is the read-error line; on a device it is the log.
     */
    @Test
    public void showsPlaceholderThenReadResultAndReloadsOnFilterToggle() throws Exception {
        LogActivity screen = Robolectric.buildActivity(LogActivity.class).setup().get();
        TextView logs = screen.findViewById(R.id.tvLogs);
        assertEquals("Логи консоли (Debug)", screen.getTitle().toString());
        assertTrue(waitForLogs(logs).startsWith("Ошибка чтения логов: "));

        CheckBox filter = screen.findViewById(R.id.cbFilterGoFetch);
        filter.performClick();
        assertEquals("Загрузка логов...", logs.getText().toString());
        assertTrue(waitForLogs(logs).startsWith("Ошибка чтения логов: "));
    }
}
