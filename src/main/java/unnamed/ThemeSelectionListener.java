/*
 * Selection listener for the background picker. It maps the chosen position to a theme entry,
 * stores it on the activity, redraws the preview with that theme and the current density, saves
 * the theme id to settings and then updates the density control. The activity's preview view and
 * density must already be set, or the uninitialized-property checks throw.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.gofetch.background.BackgroundPickerActivity;
import com.example.gofetch.background.NeonConstellationBackgroundView;

import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final BackgroundPickerActivity activity;
    public final EnumEntries themes;

    public ThemeSelectionListener(BackgroundPickerActivity activity, EnumEntries themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // Position n picks the n-th enum entry, so the list order must match the entry order; a
        // position out of range throws.
        ConstellationSpec constellationSpec = (ConstellationSpec) this.themes.get(position);
        BackgroundPickerActivity backgroundPickerActivity = this.activity;
        // Stored before the checks, so the later reads of selectedTheme see the new value.
        backgroundPickerActivity.selectedTheme = constellationSpec;
        NeonConstellationBackgroundView neonConstellationBackgroundView = backgroundPickerActivity.backgroundPreview;
        if (neonConstellationBackgroundView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backgroundPreview");
            throw null;
        }
        // Checks the local copy of the entry so that a null entry fails with the property name
        // instead of a later NullPointerException.
        if (constellationSpec == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedTheme");
            throw null;
        }
        SizeScale sizeScale = backgroundPickerActivity.selectedDensity;
        if (sizeScale == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedDensity");
            throw null;
        }
        neonConstellationBackgroundView.setThemeAndDensity(constellationSpec, sizeScale);
        ConstellationSpec selectedTheme = backgroundPickerActivity.selectedTheme;
        if (selectedTheme == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedTheme");
            throw null;
        }
        // Saved with apply, which writes asynchronously, under MAIN_BACKGROUND_THEME in the
        // VPN_SETTINGS preferences.
        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("MAIN_BACKGROUND_THEME", selectedTheme.getId()).apply();
        // Runs after the new theme is stored and saved, so the activity reads the new selection.
        backgroundPickerActivity.updateDensityEnabled();
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
