/*
 * Settings screen covering language choice, app version, battery-optimization status,
 * vendor-specific autostart and battery saver shortcuts, the auto-connect-on-boot toggle stored in
 * VPN_SETTINGS, and an update notice. onCreate binds views, fills them from saved state and
 * attaches listeners only after the initial values are set. refreshBatteryStatus reads
 * PowerManager and runs from both onResume and onWindowFocusChanged, so the checkbox follows
 * changes made while the screen was away. The main-thread handler holds delayed actions that
 * onDestroy clears.
 */
package com.example.gofetch.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gofetchsecure.app.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.AutoConnectListener;
import unnamed.BaseActivity;
import androidx.appcompat.app.ActionBar;
import unnamed.ClickAction;
import unnamed.DelayedAction;
import unnamed.Language;
import unnamed.LanguagePrefs;
import unnamed.LanguageSelectListener;
import unnamed.UpdateChecker;
import unnamed.UpdateInfo;
import unnamed.UpdateStatus;

public final class SettingsActivity extends BaseActivity {

    /**
     * Bound to the main looper, so the delayed actions posted from onWindowFocusChanged run on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bound in onCreate; refreshBatteryStatus keeps this checkbox and batteryModeText in step with
     * PowerManager.
     */
    public CheckBox ignoreBatteryCheckBox;
    public TextView batteryModeText;
    public CardView autostartCard;
    public Button openAutostartButton;
    public Button miuiBatterySaverButton;
    public CheckBox autoConnectCheckBox;

    public SettingsActivity() {
    }

    public static final int REQUEST_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Spinner spinnerLanguage = (Spinner) findViewById(R.id.spinnerAppLanguage);
        TextView tvCurrentLanguage = (TextView) findViewById(R.id.tvCurrentLanguage);
        // Fixed left-to-right layout direction keeps the spinner layout stable while language names
        // change script.
        spinnerLanguage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        spinnerLanguage.setTextDirection(View.TEXT_DIRECTION_LTR);
        // Spinner positions follow the order of these entries, so adapter position n and index n
        // here name the same language; setSelection and the listener both rely on that.
        EnumEntries<Language> languageOptions = Language.getAll();

        // Build list of display names for spinner
        ArrayList<String> displayNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languageOptions, 10));
        for (Language lang : languageOptions) {
            String name;
            // SYSTEM_DEFAULT takes its label from a string resource, while every other entry uses
            // getDisplayName.
            if (lang == Language.SYSTEM_DEFAULT) {
                Integer labelRes = lang.getLabelRes();
                // getClass throws NullPointerException if the label resource is null, before
                // intValue unboxes it.
                labelRes.getClass();
                name = getString(labelRes.intValue());
            } else {
                name = lang.getDisplayName();
            }
            displayNames.add(name);
        }

        // Custom item layouts for the language spinner
        ArrayAdapter<String> langAdapter = new ArrayAdapter<>(
                this,
                R.layout.spinner_item_language,
                displayNames
        );
        // The closed spinner and the open dropdown use separate item layouts.
        langAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_language);
        spinnerLanguage.setAdapter(langAdapter);

        Language saved = LanguagePrefs.getSaved();
        tvCurrentLanguage.getClass();
        showCurrentLanguage(tvCurrentLanguage, saved);
        // Selects the saved language without animation, before the listener is attached.
        // tvCurrentLanguage has already been filled by showCurrentLanguage.
        spinnerLanguage.setSelection(languageOptions.indexOf(saved), false);
        // The listener receives the same entries list, so it can map a spinner position back to a
        // Language and update tvCurrentLanguage.
        spinnerLanguage.setOnItemSelectedListener(new LanguageSelectListener(languageOptions, this, tvCurrentLanguage));

        ActionBar upBar = getSupportActionBar();
        if (upBar != null) {
            upBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.settings_title));
        }
        View cardDebugQuestReset = findViewById(R.id.cardDebugQuestReset);
        // This card is always hidden on this screen.
        cardDebugQuestReset.setVisibility(View.GONE);
        TextView tvAppVersion = (TextView) findViewById(R.id.tvAppVersion);
        // The version shown comes from a fixed literal passed into the format string.
        tvAppVersion.setText(getString(R.string.settings_version_format, "1.0.0"));
        findViewById(R.id.btnResetQuestProgress).setOnClickListener(new ClickAction(this, 1));
        findViewById(R.id.btnCustomizeBackground).setOnClickListener(new ClickAction(this, 2));
        View cbIgnoreBatteryOptimizationFindView = findViewById(R.id.cbIgnoreBatteryOptimization);
        cbIgnoreBatteryOptimizationFindView.getClass();
        this.ignoreBatteryCheckBox = (CheckBox) cbIgnoreBatteryOptimizationFindView;
        View tvBatteryCurrentModeFindView = findViewById(R.id.tvBatteryCurrentMode);
        tvBatteryCurrentModeFindView.getClass();
        this.batteryModeText = (TextView) tvBatteryCurrentModeFindView;
        View cardAutostartFindView = findViewById(R.id.cardAutostart);
        cardAutostartFindView.getClass();
        this.autostartCard = (CardView) cardAutostartFindView;
        View btnOpenAutostartFindView = findViewById(R.id.btnOpenAutostart);
        btnOpenAutostartFindView.getClass();
        this.openAutostartButton = (Button) btnOpenAutostartFindView;
        CheckBox checkBox = this.ignoreBatteryCheckBox;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbIgnoreBatteryOptimization");
            throw null;
        }
        checkBox.setOnClickListener(new ClickAction(this, 3));
        String manufacturer = Build.MANUFACTURER;
        manufacturer.getClass();
        String lowerManufacturer = manufacturer.toLowerCase(Locale.ROOT);
        // Matching is by substring on the lowercased manufacturer. "Xiaomi" becomes "xiaomi" and
        // matches, so the autostart card is shown with a click action. A manufacturer containing
        // none of the eight names hides the card.
        List<String> aggressiveManufacturers = ArraysKt.asList(new String[]{"xiaomi", "huawei", "honor", "oppo", "vivo", "letv", "asus", "meizu"});
        boolean isMatched = false;
        // With eight fixed names the guard always passes; the loop stops at the first name
        // contained in the manufacturer string.
        if (!(aggressiveManufacturers instanceof Collection) || !aggressiveManufacturers.isEmpty()) {
            for (String vendorName : aggressiveManufacturers) {
                if (StringsKt.contains(lowerManufacturer, vendorName, false)) {
                    isMatched = true;
                    break;
                }
            }
        }
        if (isMatched) {
            View cardView = this.autostartCard;
            if (cardView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cardAutostart");
                throw null;
            }
            cardView.setVisibility(View.VISIBLE);
            View autostartButton = this.openAutostartButton;
            if (autostartButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenAutostart");
                throw null;
            }
            autostartButton.setOnClickListener(new ClickAction(this, 4));
        } else {
            View hiddenCardView = this.autostartCard;
            if (hiddenCardView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cardAutostart");
                throw null;
            }
            hiddenCardView.setVisibility(View.GONE);
        }

        View miuiBatterySaverFindView = findViewById(R.id.btnOpenMiuiBatterySaver);
        miuiBatterySaverFindView.getClass();
        this.miuiBatterySaverButton = (Button) miuiBatterySaverFindView;
        String vendor = Build.MANUFACTURER;
        vendor = vendor.toLowerCase(Locale.ROOT);
        // The MIUI battery saver button is shown only on Xiaomi devices and hidden
        // elsewhere.
        boolean isXiaomi = StringsKt.contains(vendor, "xiaomi", false);
        if (isXiaomi) {
            if (this.miuiBatterySaverButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenMiuiBatterySaver");
                throw null;
            }
            this.miuiBatterySaverButton.setVisibility(View.VISIBLE);
            this.miuiBatterySaverButton.setOnClickListener(new ClickAction(this, 5));
        } else {
            if (this.miuiBatterySaverButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenMiuiBatterySaver");
                throw null;
            }
            this.miuiBatterySaverButton.setVisibility(View.GONE);
        }
        View cbAutoConnectFindView = findViewById(R.id.cbAutoConnectOnBoot);
        cbAutoConnectFindView.getClass();
        this.autoConnectCheckBox = (CheckBox) cbAutoConnectFindView;
        SharedPreferences prefs = getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE);
        CheckBox autoConnectBox = this.autoConnectCheckBox;
        if (autoConnectBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbAutoConnectOnBoot");
            throw null;
        }
        // Uses AUTO_CONNECT_ON_BOOT, or false when it was never stored. The value is set before
        // the listener is attached, so loading it does not pass through the listener.
        autoConnectBox.setChecked(prefs.getBoolean("AUTO_CONNECT_ON_BOOT", false));
        CheckBox autoConnectToggle = this.autoConnectCheckBox;
        if (autoConnectToggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbAutoConnectOnBoot");
            throw null;
        }
        // The listener gets the same VPN_SETTINGS preferences instance the initial value was read
        // from.
        autoConnectToggle.setOnCheckedChangeListener(new AutoConnectListener(prefs, 1, this));
    }

    /**
     * Builds the current-language line from the same label the spinner shows for that entry: the
     * resource string for SYSTEM_DEFAULT, otherwise the display name.
     */
    public final void showCurrentLanguage(TextView label, Language language) {
        String name;
        if (language == Language.SYSTEM_DEFAULT) {
            Integer labelRes = language.getLabelRes();
            labelRes.getClass();
            name = getString(labelRes.intValue());
        } else {
            name = language.getDisplayName();
        }
        name.getClass();
        label.setText(getString(R.string.settings_language_current, name));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on gaining focus. Battery state is read at once, then three delayed actions
        // run 400, 1000 and 1300 ms later; losing focus schedules nothing.
        if (hasFocus) {
            refreshBatteryStatus();
            this.handler.postDelayed(new DelayedAction(this, 0), 400L);
            this.handler.postDelayed(new DelayedAction(this, 1), 1000L);
            this.handler.postDelayed(new DelayedAction(this, 2), 1300L);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, so none of the
        // delayed actions fires after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void refreshBatteryStatus() {
        // "power" is the value of Context.POWER_SERVICE; getClass makes a null service fail at
        // once with NullPointerException.
        Object systemService = getSystemService("power");
        systemService.getClass();
        // True when this package is exempt from battery optimizations; this one result drives both
        // the checkbox and the text below.
        boolean isIgnoring = ((PowerManager) systemService).isIgnoringBatteryOptimizations(getPackageName());
        CheckBox checkBox = this.ignoreBatteryCheckBox;
        if (checkBox == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbIgnoreBatteryOptimization");
            throw null;
        }
        checkBox.setChecked(isIgnoring);
        // An exempt package shows the unrestricted string, otherwise the optimized string is
        // shown, each with its own fixed ARGB colour. Both branches write the same two views.
        if (isIgnoring) {
            if (this.batteryModeText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBatteryCurrentMode");
                throw null;
            }
            this.batteryModeText.setText(getString(R.string.settings_battery_mode_unrestricted));
            TextView unrestrictedModeText = this.batteryModeText;
            if (unrestrictedModeText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBatteryCurrentMode");
                throw null;
            }
            unrestrictedModeText.setTextColor(-13730510);
            return;
        }
        if (this.batteryModeText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBatteryCurrentMode");
            throw null;
        }
        this.batteryModeText.setText(getString(R.string.settings_battery_mode_optimized));
        TextView optimizedModeText = this.batteryModeText;
        if (optimizedModeText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvBatteryCurrentMode");
            throw null;
        }
        optimizedModeText.setTextColor(-1683200);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshed on every resume as well as on focus gain, so the shown state follows changes
        // made while the screen was in the background.
        refreshBatteryStatus();
        TextView updateView = (TextView) findViewById(R.id.tvUpdateAvailable);
        // UpdateChecker.check runs on the main thread at each resume. Level NONE hides the row and
        // returns early.
        UpdateInfo update = UpdateChecker.check();
        if (update.level == UpdateStatus.NONE) {
            updateView.setVisibility(View.GONE);
            return;
        }
        String version = update.targetVersion;
        // With a target version the line includes it, for example "2.0" inserted into
        // update_settings_line_version. Without one, the plain update_settings_line is used.
        // Either way the row then becomes visible and clickable.
        if (version != null) {
            int resId = R.string.update_settings_line_version;
            updateView.setText(getString(resId, version));
        } else {
            updateView.setText(getString(R.string.update_settings_line));
        }
        updateView.setVisibility(View.VISIBLE);
        updateView.setOnClickListener(new ClickAction(this, 0));
    }
}
