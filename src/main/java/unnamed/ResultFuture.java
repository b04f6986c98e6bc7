package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The caller's view of a result future: everything hands on to future. */
public final class ResultFuture implements Future<Object> {
    /**
     * All state lives in future; this wrapper keeps none of its own.
     */
    public final PendingResult future;

    public ResultFuture(PendingResult future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling here cancels the shared result for every holder of it.
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Timeouts and interruptions come straight from future, unchanged.
        return future.get(timeout, unit);
    }
}
