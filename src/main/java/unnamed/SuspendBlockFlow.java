/*
 * Channel flow whose collection runs the stored block with the collector and the continuation. The
 * superclass receives the context, a fixed -2 and the third argument.
 */
package unnamed;

public class SuspendBlockFlow extends BufferedChannelFlow {

    public final BiFunction block;

    public SuspendBlockFlow(BiFunction block, ContextSet context, int i) {
        super(context, -2, i);
        this.block = block;
    }

    @Override
    public Object collectTo(FlowCollectorScope flowCollector, ContinuationCallback continuationCallback) {
        Object result = this.block.invoke(flowCollector, continuationCallback);
        // The COROUTINE_SUSPENDED marker is passed through so that the caller suspends; any other
        // return value is replaced by Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    @Override
    public final String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }
}
