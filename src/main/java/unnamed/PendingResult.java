package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A result that completes later, with listeners run on their executors once it does. value is
 * null while pending, then the result, a FailureResult or a CancelledState.
 */
public class PendingResult implements Future<Object> {
    /**
     * Stands for a null result, because null in value means still pending.
     */
    private static final Object NULL = new Object();

    public volatile Object value;
    private final List<Object[]> listeners = new ArrayList<Object[]>();

    public final void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            // Checked under the lock, so a listener is either queued or run now, never both or
            // neither.
            if (value == null) {
                listeners.add(new Object[] {listener, executor});
                return;
            }
        }
        // Once completed, the listener runs outside the lock on its own executor.
        executor.execute(listener);
    }

    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable error) {
        return complete(new FailureResult(error));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only records the cancel. Nothing is interrupted here.
        return complete(new CancelledState(mayInterruptIfRunning, null));
    }

    /** Stores the outcome once; later completions are ignored. */
    protected final boolean complete(Object outcome) {
        List<Object[]> toRun;
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = outcome;
            // Copied and cleared under the lock. Executors run after the lock is released, so
            // listener code never holds this monitor.
            toRun = new ArrayList<Object[]>(listeners);
            listeners.clear();
            // Wakes threads blocked in get().
            notifyAll();
        }
        for (Object[] entry : toRun) {
            ((Executor) entry[1]).execute((Runnable) entry[0]);
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancelledState;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // Loops so that spurious wakeups do not end the wait early.
            while (value == null) {
                wait();
            }
        }
        return report(value);
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // The deadline is fixed once, so wakeups do not extend the total wait.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return report(value);
    }

    private static Object report(Object outcome) throws ExecutionException {
        if (outcome instanceof CancelledState) {
            CancellationException cancelled = new CancellationException("Task was cancelled.");
            // The cause may be null.
            cancelled.initCause(((CancelledState) outcome).cause);
            throw cancelled;
        }
        if (outcome instanceof FailureResult && ((FailureResult) outcome).exception != null) {
            throw new ExecutionException(((FailureResult) outcome).exception);
        }
        // Turns the NULL sentinel back into null.
        return outcome == NULL ? null : outcome;
    }
}
