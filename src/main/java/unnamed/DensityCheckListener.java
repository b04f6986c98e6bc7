/*
 * Handles a radio group change: the checked id becomes a SizeScale, which is stored on the
 * background picker activity, drawn in its preview with the current theme, and saved under
 * MAIN_BACKGROUND_DENSITY in the VPN_SETTINGS preferences.
 */
package unnamed;

import android.content.Context;
import android.widget.RadioGroup;

import com.example.gofetch.background.BackgroundPickerActivity;
import com.gofetchsecure.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class DensityCheckListener implements RadioGroup.OnCheckedChangeListener
{
    public final BackgroundPickerActivity activity;

    public DensityCheckListener(BackgroundPickerActivity activity)
    {
        this.activity = activity;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        SizeScale density;
        // Any id other than the dense or insane buttons, including -1 when the group is cleared,
        // gives NORMAL.
        if (checkedId == R.id.radioDensityDense)
            density = SizeScale.DENSE;
        else if (checkedId == R.id.radioDensityInsane)
            density = SizeScale.INSANE;
        else density = SizeScale.NORMAL;

        activity.selectedDensity = density;

        // These raise Kotlin's uninitialized-property error, so the listener must fire only after
        // the activity has set both the preview and the theme.
        if (activity.backgroundPreview == null) { Intrinsics.throwUninitializedPropertyAccessException("backgroundPreview"); throw null; }
        if (activity.selectedTheme == null) { Intrinsics.throwUninitializedPropertyAccessException("selectedTheme"); throw null; }
        if (density == null) { Intrinsics.throwUninitializedPropertyAccessException("selectedDensity"); throw null; }

        activity.backgroundPreview.setThemeAndDensity(activity.selectedTheme, density);

        if (activity.selectedDensity == null) { Intrinsics.throwUninitializedPropertyAccessException("selectedDensity"); throw null; }

        // Saving comes after the preview update, so a failure there leaves the stored density
        // unchanged.
        LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("MAIN_BACKGROUND_DENSITY", activity.selectedDensity.getId()).apply();
    }
}
