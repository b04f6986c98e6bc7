/*
 * Combines several flow sources into one. Collecting it builds a combining block over all sources,
 * starts that block undispatched in a child coroutine that feeds the given sink, and returns
 * either the suspension marker or unit.
 */
package unnamed;

public final class CombinedFlow implements FlowSource {
    public final FlowSource[] flows;

    public CombinedFlow(FlowSource[] flows) {
        this.flows = flows;
    }

    @Override // unnamed.FlowSource
    public final Object collect(FlowSink sink, SuspendContinuation continuation) {
        FlowSource[] sources = this.flows;
        SwitchLambda factory = new SwitchLambda(7, sources);
        CombineTransform transform = new CombineTransform(3, null);
        CombineBlock block = new CombineBlock(sources, factory, transform, sink, null);
        ScopeCoroutine coroutine = new ScopeCoroutine(continuation, continuation.getContext());
        Object result = CoroutineLaunch.startUndispatched(coroutine, coroutine, block);
        UnitValue unitValue = UnitValue.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any result other than the suspension marker collapses to the unit value, so the caller
        // only ever sees one of those two values.
        if (result != coroutineSingletons) {
            result = unitValue;
        }
        return result == coroutineSingletons ? result : unitValue;
    }
}
