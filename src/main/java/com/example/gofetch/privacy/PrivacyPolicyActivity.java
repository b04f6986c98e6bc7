package com.example.gofetch.privacy;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.example.gofetch.background.NeonConstellationBackgroundView;
import com.gofetchsecure.app.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.NeonPalette;
import unnamed.SystemBars;

public final class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Only a first locale language of exactly "ru" selects the Russian asset; every other
     * language, including regional variants reported as "ru", uses this English one.
     */
    private static final String ASSET_RU = "privacy/privacy_ru.html";
    private static final String ASSET_EN = "privacy/privacy_en.html";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        SystemBars.applyInsets(findViewById(R.id.screenContent), 14);
        SystemBars.setup(this);
        ((NeonConstellationBackgroundView) findViewById(R.id.privacyBackground)).setColors(NeonPalette.primaryColor(), NeonPalette.secondaryColor());
        // Never null: any failure while loading yields an empty string, so the text view is then
        // blank.
        String html = loadAssetAsString();
        TextView tv = findViewById(R.id.tvPrivacyPolicyText);
        // Compact mode turns the HTML into styled spans; the movement method set next makes anchor
        // links inside it clickable.
        tv.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        TextView siteLink = findViewById(R.id.tvPrivacyPolicySiteLink);
        // OR-ing keeps the view's existing paint flags and only adds underlining.
        siteLink.setPaintFlags(siteLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        siteLink.setOnClickListener(new ActivityClickListener(1, this));
    }

    private String loadAssetAsString() {
        try {
            // Only the first preferred locale counts, e.g. German then Russian gives "de" and so
            // the English file.
            String locale = getResources().getConfiguration().getLocales().get(0).getLanguage();
            boolean ru = Intrinsics.areEqual(locale, "ru");
            String path = ru ? ASSET_RU : ASSET_EN;
            try (InputStream is = getAssets().open(path);
                 BufferedReader br = new BufferedReader(new InputStreamReader(is, Charsets.UTF_8), 8192)) {
                // Reads the whole asset into one string; try-with-resources closes reader and
                // stream even if reading throws.
                return TextStreamsKt.readText(br);
            }
        } catch (Exception e) {
            return "";
        }
    }
}
