package com.example.gofetch.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.gofetchsecure.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Checks the English policy text, its tappable link and the site button, then the Russian
     * text.
     */
    @Test
    public void showsPolicyForLocaleWithLinksAndOpensSite() {
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        TextView policy = screen.findViewById(R.id.tvPrivacyPolicyText);
        assertTrue(policy.getText().toString().startsWith("Privacy policy"));
        URLSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class);
        assertEquals("https://gofetch.example/privacy", links[0].getURL());
        // Without LinkMovementMethod the URLSpans in the text would not respond to taps.
        assertTrue(policy.getMovementMethod() instanceof LinkMovementMethod);

        screen.findViewById(R.id.tvPrivacyPolicySiteLink).performClick();
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://gofetch.example/privacy", site.getDataString());

        // The new qualifiers apply only to screens built after this line; the first screen stays
        // English.
        RuntimeEnvironment.setQualifiers("ru-rRU");
        PrivacyPolicyActivity ru = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertTrue(((TextView) ru.findViewById(R.id.tvPrivacyPolicyText)).getText().toString()
                .startsWith("Политика конфиденциальности"));
    }
}
