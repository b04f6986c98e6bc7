package com.example.gofetch.background;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.gofetchsecure.app.R;

import java.util.ArrayList;

import kotlin.enums.EnumEntries;

import unnamed.BaseActivity;
import unnamed.Comparisons;
import unnamed.ConstellationSpec;
import unnamed.DensityCheckListener;
import unnamed.SizeScale;
import unnamed.ThemeSelectionListener;

/**
 * Lets the user pick the main screen's background theme and star density, with a live preview.
 * The listeners save each choice at once (MAIN_BACKGROUND_THEME, MAIN_BACKGROUND_DENSITY); the
 * main screen re-reads them when it resumes.
 */
public final class BackgroundPickerActivity extends BaseActivity {
    /**
     * Indexed by SizeScale ordinal, so this order must match the SizeScale constants.
     */
    private static final int[] DENSITY_BUTTONS = {R.id.radioDensityNormal, R.id.radioDensityDense, R.id.radioDensityInsane};

    public NeonConstellationBackgroundView backgroundPreview;
    public ConstellationSpec selectedTheme;
    public SizeScale selectedDensity;
    private RadioGroup densityGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_picker);
        setTitle(R.string.background_picker_title);
        selectedTheme = Comparisons.backgroundTheme();
        selectedDensity = Comparisons.backgroundMode();
        backgroundPreview = (NeonConstellationBackgroundView) findViewById(R.id.backgroundPreview);
        // The preview starts with the saved choices before any change.
        backgroundPreview.setThemeAndDensity(selectedTheme, selectedDensity);

        EnumEntries themes = ConstellationSpec.getEntries();
        ArrayList<String> names = new ArrayList<>();
        for (Object theme : themes) {
            // Each theme needs a string named background_theme_ plus its id. getIdentifier returns
            // 0 when none exists, and getString(0) throws.
            names.add(getString(getResources().getIdentifier("background_theme_" + ((ConstellationSpec) theme).getId(),
                    "string", getPackageName())));
        }
        Spinner spinner = (Spinner) findViewById(R.id.spinnerBackgroundTheme);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_language, names);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_language);
        spinner.setAdapter(adapter);
        // The names were added in getEntries order, so the entry index is also the spinner
        // position. false selects without animating.
        spinner.setSelection(themes.indexOf(selectedTheme), false);
        spinner.setOnItemSelectedListener(new ThemeSelectionListener(this, themes));

        densityGroup = (RadioGroup) findViewById(R.id.groupBackgroundDensity);
        densityGroup.check(DENSITY_BUTTONS[selectedDensity.ordinal()]);
        densityGroup.setOnCheckedChangeListener(new DensityCheckListener(this));
        // Run once so the density buttons match the initial theme.
        updateDensityEnabled();
    }

    /** Density only matters for a theme that draws stars, i.e. one with both star colours. */
    public void updateDensityEnabled() {
        boolean enabled = selectedTheme.getPrimaryColor() != null && selectedTheme.getSecondaryColor() != null;
        densityGroup.setEnabled(enabled);
        for (int i = 0; i < densityGroup.getChildCount(); i++) {
            densityGroup.getChildAt(i).setEnabled(enabled);
        }
    }
}
