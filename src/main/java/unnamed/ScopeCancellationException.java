/*
 * A CancellationException that carries its related job; the field is transient, so Java
 * serialization drops it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ScopeCancellationException extends CancellationException {
    public final transient Job job;

    public ScopeCancellationException(String message, TimeoutCoroutine job) {
        super(message);
        this.job = job;
    }
}
