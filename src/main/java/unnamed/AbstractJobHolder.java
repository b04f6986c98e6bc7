/*
 * Base for nodes kept in a job's linked node list, which react to failure through handleFailure. A
 * holder always reports itself active with no node list of its own, and dispose asks the owning
 * job to unlink it. The job field must be set first.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractJobHolder extends LinkedNode implements CancelableTask, ActiveState, Function1 {
    public JobImpl job;

    @Override
    public final void dispose() {
        getJob().removeNode(this);
    }

    @Override
    public final JobNodeList getNodeList() {
        return null;
    }

    public abstract void handleFailure(Throwable cause);

    @Override
    public final boolean isActive() {
        return true;
    }

    public final JobImpl getJob() {
        JobImpl current = this.job;
        if (current != null) {
            return current;
        }
        // An unset job throws Kotlin's uninitialized-property exception; the throw null after it
        // is unreachable.
        Intrinsics.throwUninitializedPropertyAccessException("job");
        throw null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append('@');
        sb.append(AmountFormatter.hexAddress(this));
        sb.append("[job@");
        sb.append(AmountFormatter.hexAddress(getJob()));
        sb.append(']');
        return sb.toString();
    }
}
