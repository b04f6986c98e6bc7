/*
 * Abstract base that calls its superclass constructor with zeros and nulls.
 */
package unnamed;

public abstract class BaseSpec extends FunctionReference implements Sink {
    public static final int defaultFlags = 0;

    protected BaseSpec() {
        super(0, null, null, null, 0);
    }
}
