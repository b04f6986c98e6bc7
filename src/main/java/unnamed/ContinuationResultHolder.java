/*
 * Continuation that runs in an empty context and, when resumed, just records the result.
 */
package unnamed;

public final class ContinuationResultHolder implements Continuation {
    public EmptyCoroutineScope scope;
    public Continuation continuation;
    public Object result;

    @Override
    public final ContextSet getContext() {
        return EmptyCoroutineHolder.EMPTY;
    }

    @Override
    public final void resumeWith(Object result) {
        // Resuming drops the continuation reference and leaves the outcome in result for a caller
        // to read.
        this.continuation = null;
        this.result = result;
    }
}
