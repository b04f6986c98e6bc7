package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.gofetch.settings.SettingsActivity;

import kotlin.enums.EnumEntries;

/**
 * Language spinner in Settings: saves a newly chosen language, shows it, and recreates the screen
 * so its texts switch language.
 */
public final class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
    public final EnumEntries<Language> options;
    public final SettingsActivity activity;
    public final TextView currentLabel;

    public LanguageSelectListener(EnumEntries<Language> options, SettingsActivity activity, TextView currentLabel) {
        this.options = options;
        this.activity = activity;
        this.currentLabel = currentLabel;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Language chosen = options.get(position);
        // The spinner also reports its selection when it is first laid out, including after
        // recreate(). Without this check each recreate would save and recreate again.
        if (chosen == LanguagePrefs.getSaved()) {
            return;
        }
        // Saved before recreate() so the recreated screen reads the new language.
        LanguagePrefs.save(chosen);
        activity.showCurrentLanguage(currentLabel, chosen);
        activity.recreate();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
