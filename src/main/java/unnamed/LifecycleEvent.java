package unnamed;

import androidx.lifecycle.Lifecycle;

/** A lifecycle event, as androidx.lifecycle.Lifecycle.Event. */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    public Lifecycle.Event toEvent() {
        return Lifecycle.Event.valueOf(name());
    }
}
