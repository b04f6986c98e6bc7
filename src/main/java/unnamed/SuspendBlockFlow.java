package unnamed;

/**
 * A flow whose collection just calls the supplied block with the collector.
 */
public class SuspendBlockFlow extends BufferedChannelFlow {

    public final BiFunction block;

    public SuspendBlockFlow(BiFunction biFunction, ContextSet contextSet, int i) {
        // The -2 passed to the superclass is a capacity setting; i is handed on unchanged.
        super(contextSet, -2, i);
        this.block = biFunction;
    }

    @Override
    public Object collectTo(FlowCollectorScope flowCollector, ContinuationCallback continuationCallback) {
        Object objInvoke = this.block.invoke(flowCollector, continuationCallback);
        // A suspended result is passed up unchanged; any other return value is reported as Unit.
        return objInvoke == CoroutineSingletons.COROUTINE_SUSPENDED ? objInvoke : UnitValue.INSTANCE;
    }

    @Override
    public final String toString() {
        return "block[" + this.block + "] -> " + super.toString();
    }
}
