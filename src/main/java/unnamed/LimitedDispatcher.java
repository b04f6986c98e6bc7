/*
 * Caps how many tasks from this dispatcher run at once on an underlying dispatcher. Tasks are
 * queued, and a new TaskRunnable is handed to the underlying dispatcher only while runningWorkers
 * is below parallelism. takeTask hands out queued tasks and gives back a worker slot under
 * queueLock when the queue is empty. Delays go to the underlying dispatcher when it supports them,
 * and to DefaultDelay otherwise.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends TaskDispatcher implements DelayScheduler {
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");
    public final int parallelism;
    public final TaskQueue queue;
    public final Object queueLock;
    private volatile int runningWorkers;
    public final DelayScheduler delegate;
    public final TaskDispatcher dispatcher;

    public LimitedDispatcher(TaskDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
        DelayScheduler delay = (DelayScheduler) (dispatcher instanceof DelayScheduler ? dispatcher : null);
        this.delegate = delay == null ? DefaultDelay.instance : delay;
        this.queue = new TaskQueue();
        this.queueLock = new Object();
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        queue.addLast(runnable);
        // The unlocked read is a fast path; tryAcquireWorker checks again under the lock, so two
        // dispatch calls cannot both push past the limit.
        if (RUNNING_WORKERS_UPDATER.get(this) < parallelism && tryAcquireWorker()) {
            Runnable task = takeTask();
            // A null task means the queue was drained by another worker, and takeTask has already
            // given back the slot just acquired.
            if (task != null) {
                this.dispatcher.dispatch(this, new TaskRunnable(this, 8, task));
            }
        }
    }

    @Override
    public final void dispatchYield(ExecutionContext context, Runnable runnable) {
        queue.addLast(runnable);
        if (RUNNING_WORKERS_UPDATER.get(this) < parallelism && tryAcquireWorker()) {
            Runnable task = takeTask();
            if (task != null) {
                this.dispatcher.dispatchYield(this, new TaskRunnable(this, 8, task));
            }
        }
    }

    public final Runnable takeTask() {
        while (true) {
            Runnable runnable = (Runnable) queue.removeFirstOrNull();
            if (runnable != null) {
                return runnable;
            }
            // The count is decremented before the emptiness check and incremented again if a task
            // arrived meanwhile, so a task added between the failed poll and this check is not
            // left without a worker.
            synchronized (queueLock) {
                RUNNING_WORKERS_UPDATER.decrementAndGet(this);
                if (queue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            }
        }
    }

    public final boolean tryAcquireWorker() {
        synchronized (queueLock) {
            // Example: with parallelism 2 and two running workers this returns false, leaving the
            // task queued for a worker that is already running.
            if (RUNNING_WORKERS_UPDATER.get(this) >= parallelism) {
                return false;
            }
            RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            return true;
        }
    }

    @Override
    public final CancelableTask invokeOnTimeout(long timeMillis, DelayedCallback callback, ExecutionContext context) {
        return delegate.invokeOnTimeout(timeMillis, callback, context);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation) {
        delegate.scheduleResumeAfterDelay(timeMillis, continuation);
    }
}
