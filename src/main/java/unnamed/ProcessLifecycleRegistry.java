package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The process lifecycle's registry (LoadAppsTask case 16): handleLifecycleEvent hands an event to
 * the real LifecycleRegistry.
 */
public final class ProcessLifecycleRegistry {
    public LifecycleRegistry registry;

    public void handleLifecycleEvent(Lifecycle.Event event) {
        // registry must be set first; while it is null this throws NullPointerException.
        registry.handleLifecycleEvent(event);
    }
}
