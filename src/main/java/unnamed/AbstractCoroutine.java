/*
 * Runs a block as a job-backed coroutine and turns its outcome into callbacks. The constructor
 * links to the parent job and builds a context that includes itself. runBlock starts the block in
 * one of several modes, each ending in resumeWith. resumeWith hands the new state to JobSupport's
 * completion logic, whose completed state reaches handleResult and goes to onCancelled or
 * onSuccess.
 */
package unnamed;

public abstract class AbstractCoroutine extends JobSupport implements ContinuationCallback, Continuation {
    public final ContextSet context;

    public AbstractCoroutine(ContextSet parentContext, boolean active) {
        super(active);
        // Whatever is stored under JOB_KEY is cast to Job and passed to initParentJob as this
        // coroutine's parent.
        Job parentJob = (Job) parentContext.get(VpnDataManager.JOB_KEY);
        initParentJob(parentJob);
        this.context = parentContext.plus(this);
    }

    @Override
    public final void onStart(ParcelReadException start) {
        BaseRange.startCoroutineCancellable(this.context, start);
    }

    @Override
    public final ContextSet getParentContext() {
        return this.context;
    }

    @Override
    public final ContextSet getContext() {
        return this.context;
    }

    @Override
    public final void handleResult(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally completedExceptionally = (CompletedExceptionally) state;
            onCancelled(completedExceptionally.cause, CompletedExceptionally.handledUpdater.get(completedExceptionally) != 0);
        } else {
            onSuccess(state);
        }
    }

    @Override // unnamed.JobSupport
    public final String describeCancellation() {
        return getClass().getSimpleName() + " was cancelled";
    }

    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onSuccess(Object value) {
    }

    @Override
    public final void resumeWith(Object result) {
        Object nextState;
        // A failed result becomes a CompletedExceptionally with handled false; any other result,
        // including null, is passed on unchanged as the new state.
        Throwable exceptionOrNull = ResultHelper.exceptionOrNull(result);
        if (exceptionOrNull != null) {
            nextState = new CompletedExceptionally(exceptionOrNull, false);
        } else {
            nextState = result;
        }
        Object state = makeCompletingState(nextState);
        if (state != Intrinsics.SUSPENDED) {
            afterResume(state);
            return;
        }
    }

    // Starts the block on this coroutine according to the given start mode.
    public final void runBlock(int mode, AbstractCoroutine receiver, Function2 block) {
        // Index 0 starts through AppContext.startCoroutine, 1 does nothing, 2 builds an
        // intercepted continuation and resumes it with Unit, and 3 runs the block at once on the
        // calling thread; any other index reaches ErrorReporter.unreachable.
        int coroutineIntrinsicInvokerIndex = LogFormatter.resumeMode(mode);

        if (coroutineIntrinsicInvokerIndex != 0) {
            if (coroutineIntrinsicInvokerIndex != 1) {
                if (coroutineIntrinsicInvokerIndex != 2) {
                    if (coroutineIntrinsicInvokerIndex != 3) {
                        ErrorReporter.unreachable();
                        return;
                    }
                    Object result;
                    try {
                        ContextSet context = this.context;
                        // The thread context is switched for the direct call and restored in
                        // finally, so it is put back even when the block throws.
                        Object oldThreadContext = AppContext.updateThreadContext(context, null);
                        try {
                            Intrinsics.checkFunctionArity(2, block);
                            result = block.invoke(receiver, this);
                        } finally {
                            AppContext.restoreThreadContext(context, oldThreadContext);
                        }
                    } catch (Throwable th) {
                        // A throw from the block, including one from the arity check, completes
                        // this coroutine as failed instead of reaching the caller.
                        resumeWith(new FailureResult(th));
                        return;
                    }
                    // A COROUTINE_SUSPENDED result leaves completion to a later resumeWith call;
                    // any other value completes the coroutine right away.
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        resumeWith(result);
                        return;
                    }
                    return;
                }
                block.getClass();
                BaseRange.intercepted(BaseRange.createCoroutineUnintercepted(receiver, this, block)).resumeWith(UnitValue.INSTANCE);
                return;
            }
            return;
        }
        AppContext.startCoroutine(block, receiver, this);
    }
}
