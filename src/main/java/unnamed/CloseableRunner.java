package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs queued tasks one after another on executor; close() ends the current task and starts the next. */
public final class CloseableRunner implements Executor {
    public final Executor executor;
    public final int kind;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Object lock = new Object();
    private Runnable active;

    public CloseableRunner(Executor executor, int kind) {
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (lock) {
            tasks.add(new DispatchRunnable2(this, 2, task));
            // A new task starts only when none is active. Otherwise it waits until close() moves
            // the queue on.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public void close() {
        synchronized (lock) {
            scheduleNext();
        }
    }

    private void scheduleNext() {
        // active becomes null when the queue is empty, so the next execute starts its task right
        // away.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
