/*
 * Bundles several one-argument callbacks, with the body selected by kind. Kind 0 settles a pending
 * future from a completion error. Kind 1 and the default case format one element of a descriptor
 * as name: serial name. Kind 2 resumes a continuation with Unit, and kind 3 releases a resource.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument function whose body is selected by {@code kind}; {@code target} is the captured value.
 */
public final class ResultHandler extends ArityLambda implements Function1 {

    public final int kind;
    public final Object target;

    public ResultHandler(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        Unit result = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    Throwable error = (Throwable) argument;
                    SettableResult future = ((RequestCompleter) target).future;
                    // A null error counts as normal completion, which requires the future to be
                    // done already; if it is not, requireFailed is called and result is set to
                    // null.
                    if (error == null) {
                        if (!future.isDone()) {
                            Checks.requireFailed("Failed requirement.");
                            result = null;
                        }
                    } else if (error instanceof CancellationException) {
                        // Cancellation cancels the future with interruption instead of storing the
                        // exception.
                        future.cancel(true);
                    } else {
                        Throwable cause = error.getCause();
                        // The wrapped cause is stored when there is one, so a wrapper does not
                        // hide the real failure; with no cause the error itself is stored.
                        future.setException(cause != null ? cause : error);
                    }
                    return result;
                }
            case 1:
                {
                    int index = ((Number) argument).intValue();
                    DescriptorFormatter formatter = (DescriptorFormatter) target;
                    // E.g. index 1 with element names [id, name] gives name: followed by that
                    // element's serial name; an index outside the array throws
                    // ArrayIndexOutOfBoundsException.
                    return formatter.elementNames[index] + ": " + formatter.elementDescriptor(index).getSerialName();
                }
            case 2:
                ((ContinuationHolder) target).resumeWith(result);
                return result;
            case 3:
                ((Releasable) target).release();
                return result;
            default:
                {
                    int index = ((Number) argument).intValue();
                    DescriptorHolder holder = (DescriptorHolder) target;
                    // Gives the same output as kind 1, but reads the descriptor from an array
                    // instead of calling elementDescriptor.
                    return holder.elementNames[index] + ": " + holder.elementDescriptors[index].getSerialName();
                }
        }
    }
}
