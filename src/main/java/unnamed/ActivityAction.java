/*
 * Dispatches one of two behaviors from a single callback, chosen by the integer fixed at
 * construction. The close branch asks the activity to restart the VPN if settings changed, then
 * finishes it. The toggle branch rebuilds the saved package set and writes it under the preference
 * key that matches the activity's current routing mode.
 */
package unnamed;

import com.example.gofetch.routing.AppSelectActivity;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Callback used by AppSelectActivity: action 0 closes the screen, any other value toggles an app in the routing list.
public final class ActivityAction implements Function1 {
    public final int action;
    public final AppSelectActivity activity;

    public ActivityAction(AppSelectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        Object result = UnitValue.INSTANCE;
        switch (action) {
            // Restarting comes before finish so the routing change is handled while the activity
            // is still alive.
            case 0:
                BackCallback backCallback = (BackCallback) arg;
                backCallback.getClass();
                activity.restartVpnIfChanged();
                activity.finish();
                break;
            default:
                AppEntry appEntry = (AppEntry) arg;
                appEntry.getClass();
                String packageName = appEntry.packageName;
                boolean isSelected = appEntry.checked;
                // The saved set is copied into a new mutable set first, so adding a name already
                // present or removing an absent one leaves the set unchanged.
                Set<String> set = CollectionsKt.toMutableSet(activity.loadSavedApps());
                if (isSelected) {
                    set.add(packageName);
                } else {
                    set.remove(packageName);
                }

                SelectionMode routingMode = activity.routingMode;
                // routingMode must be assigned before any toggle arrives; if it is still unset,
                // this throws and nothing is written.
                if (routingMode == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("routingMode");
                    throw null;
                }
                switch (routingMode) {
                    // In ALL mode the updated set is built but stored nowhere.
                    case ALL -> {
                    }
                    case SELECTED_ONLY -> {
                        AppContext.get().getSharedPreferences("VPN_SETTINGS",
                            0).edit().putStringSet("ROUTING_INCLUDE_APPS", set).apply();
                    }
                    case ALL_EXCEPT -> {
                        AppContext.get().getSharedPreferences("VPN_SETTINGS",
                            0).edit().putStringSet("ROUTING_EXCLUDE_APPS", set).apply();
                    }
                    // An unrecognized mode is reported, and the callback returns null instead of
                    // the unit value.
                    default -> {
                        ErrorReporter.report();
                        result = null;
                    }
                }
                break;
        }
        return result;
    }
}
