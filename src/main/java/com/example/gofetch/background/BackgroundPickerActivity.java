package com.example.gofetch.background;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.gofetchsecure.app.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.Comparisons;
import unnamed.LogFormatter;

/**
 * Lets the user pick the main screen's background theme and star density, with a live preview.
 * Both choices are saved at once (MAIN_BACKGROUND_THEME, MAIN_BACKGROUND_DENSITY); the main
 * screen re-reads them when it resumes.
 */
public final class BackgroundPickerActivity extends BaseActivity {
    public NeonConstellationBackgroundView backgroundPreview;
    public String selectedTheme;
    public String selectedDensity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_picker);
        setTitle(R.string.background_picker_title);
        selectedTheme = Comparisons.backgroundTheme();
        selectedDensity = Comparisons.backgroundMode();
        backgroundPreview = (NeonConstellationBackgroundView) findViewById(R.id.backgroundPreview);
        backgroundPreview.applyTheme(selectedTheme, selectedDensity);

        ArrayList<String> names = new ArrayList<>();
        for (int nameRes : NeonConstellationBackgroundView.THEME_NAMES) {
            names.add(getString(nameRes));
        }
        Spinner themes = (Spinner) findViewById(R.id.spinnerBackgroundTheme);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        themes.setAdapter(adapter);
        themes.setSelection(NeonConstellationBackgroundView.themeIndex(selectedTheme));
        themes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTheme = NeonConstellationBackgroundView.THEME_IDS[position];
                backgroundPreview.applyTheme(selectedTheme, selectedDensity);
                LogFormatter.getEditor(0, "VPN_SETTINGS").putString("MAIN_BACKGROUND_THEME", selectedTheme).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        RadioGroup densities = (RadioGroup) findViewById(R.id.groupBackgroundDensity);
        int checked = NeonConstellationBackgroundView.densityIndex(selectedDensity);
        for (int i = 0; i < NeonConstellationBackgroundView.DENSITY_IDS.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(NeonConstellationBackgroundView.DENSITY_NAMES[i]);
            button.setTag(NeonConstellationBackgroundView.DENSITY_IDS[i]);
            densities.addView(button);
            if (i == checked) {
                button.setChecked(true);
            }
        }
        densities.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View button = group.findViewById(checkedId);
                if (button == null) {
                    return;
                }
                selectedDensity = (String) button.getTag();
                backgroundPreview.applyTheme(selectedTheme, selectedDensity);
                LogFormatter.getEditor(0, "VPN_SETTINGS").putString("MAIN_BACKGROUND_DENSITY", selectedDensity).apply();
            }
        });
    }
}
