/*
 * Runs a two-argument suspending block once, with the receiver and this coroutine as its
 * continuation. label tracks progress: 0 starts the block, 1 receives the resumed result, and
 * anything later is an error.
 */
package unnamed;

public final class SuspendBlockCoroutine extends SuspendLambdaBase {
    public final BiFunction block;
    public int label;
    public final ContinuationCallback receiver;

    public SuspendBlockCoroutine(ContinuationCallback callback, ContinuationCallback receiver, BiFunction block) {
        super(callback);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int label = this.label;
        if (label != 0) {
            if (label != 1) {
                KeyListenerRegistry.throwIllegalState("This coroutine had already completed");
                return null;
            }
            // Second entry: the block suspended and is now resumed, so the result is checked for
            // failure and returned.
            this.label = 2;
            ResultChecks.throwOnFailure(result);
            return result;
        }
        // label is set before invoking, so a resume after suspension takes the branch above.
        this.label = 1;
        ResultChecks.throwOnFailure(result);
        BiFunction block = this.block;
        ResultChecks.checkArity(2, block);
        return block.invoke(this.receiver, this);
    }
}
