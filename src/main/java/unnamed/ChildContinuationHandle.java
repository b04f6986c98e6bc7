/*
 * Listens for the completion of one child in a group of awaited tasks and resumes a shared
 * continuation. A failure resumes it at once with the error. A normal completion counts down the
 * parent's counter, and the last child gathers every result. The disposer field is read and
 * written through Unsafe at a field offset computed once in the static block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChildContinuationHandle extends AbstractJobHolder {
    public static final AtomicReferenceFieldUpdater DISPOSER_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(ChildContinuationHandle.class, Object.class, "_disposer");
    public static final long DISPOSER_OFFSET;

    static {
        try {
            // The offset is fixed at class load; if the field cannot be found, the error leaves
            // the static initializer unchecked by way of rethrow.
            DISPOSER_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(ChildContinuationHandle.class.getDeclaredField("_disposer"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final ResumableContinuation continuation;
    public final CompletionTracker parent;
    private volatile Object _disposer;
    public CancelableTask handle;

    public ChildContinuationHandle(CompletionTracker parent, ResumableContinuation continuation) {
        this.parent = parent;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        handleFailure((Throwable) cause);
        return UnitValue.INSTANCE;
    }

    @Override
    public final void handleFailure(Throwable th) {
        ResumableContinuation continuation = this.continuation;
        if (th != null) {
            // tryResume returns null when the continuation was already resumed, for example by a
            // sibling that failed first. Only the first failure completes it and calls disposeAll
            // on the disposer, if one has been set.
            ResumeToken token = continuation.tryResume(null, new CompletedWithError(th, false));
            if (token != null) {
                continuation.completeResume(token);
                CancelDisposer disposer = getDisposer();
                if (disposer != null) {
                    disposer.disposeAll();
                    return;
                }
                return;
            }
            return;
        }
        // Reached only for a normal completion; the counter on the parent is decremented
        // atomically, so exactly one child sees zero.
        AtomicIntegerFieldUpdater remaining = CompletionTracker.notCompletedCount;
        // The last child to finish resumes with all results in order
        if (remaining.decrementAndGet(this.parent) == 0) {
            AsyncResult[] handles = this.parent.handles;
            ArrayList results = new ArrayList(handles.length);
            for (AsyncResult result : handles) {
                results.add(result.getCompleted());
            }
            continuation.resumeWith(results);
        }
    }

    public final CancelDisposer getDisposer() {
        // The read goes through Unsafe with volatile semantics, so a disposer set on another
        // thread is seen here.
        DISPOSER_UPDATER.getClass();
        return (CancelDisposer) UnsafeAccess.UNSAFE.getObjectVolatile(this, DISPOSER_OFFSET);
    }

    public final void setDisposer(CancelDisposer disposer) {
        DISPOSER_UPDATER.getClass();
        UnsafeAccess.UNSAFE.putObjectVolatile(this, DISPOSER_OFFSET, disposer);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
