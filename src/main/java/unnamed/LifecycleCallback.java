/*
 * Lets one observer class serve two kinds of target, with kind deciding how onStateChanged treats
 * each lifecycle event.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import yads.sc4;

public final class LifecycleCallback implements LifecycleEventObserver
{
    public final Object target;
    // 0: tracks the started state of the target, otherwise forwards the event
    public final int kind;

    public LifecycleCallback(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event)
    {
        switch (kind)
        {
            case 0:
            {
                // With kind 0 the target must be a StartedTracker, or this cast throws
                // ClassCastException.
                StartedTracker tracker = (StartedTracker) target;
                // Events other than ON_START and ON_STOP leave the started flag as it is.
                if (event == Lifecycle.Event.ON_START)
                {
                    tracker.started = true;
                }
                else if (event == Lifecycle.Event.ON_STOP)
                {
                    tracker.started = false;
                }
                return;
            }

            default:
                // Any other kind casts the target to sc4 and hands it the owner and event.
                sc4.a((sc4) target, owner, event);
                return;
        }
    }
}
