package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.gofetch.routing.AppSelectActivity;

/** Search box watcher of the app picker: every edit re-filters the list. */
public final class SearchWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public SearchWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cast requires an AppSelectActivity whatever kind is; kind is never read here.
        AppSelectActivity activity = (AppSelectActivity) target;
        // A null Editable becomes the empty search rather than throwing.
        activity.currentSearch = s == null ? "" : s.toString();
        // The search text is stored before the refresh so the refresh filters by the new text.
        activity.refreshAppList();
    }
}
