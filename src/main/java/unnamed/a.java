package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The recovered code names two small library internals "a": the activity's fully-drawn reporter,
 * whose pending runnable d runs once on the next frame, and the process lifecycle's registry,
 * whose e hands an event to the real LifecycleRegistry.
 */
public final class a {
    public Runnable d;
    public LifecycleRegistry registry;

    public void e(Lifecycle.Event event) {
        registry.handleLifecycleEvent(event);
    }
}
