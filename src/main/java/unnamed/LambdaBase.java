package unnamed;

import java.io.Serializable;

/**
 * Base of compiled lambdas (kotlin.jvm.internal.Lambda): records the arity.
 */
public abstract class LambdaBase implements Serializable {
    private final int arity;

    /**
     * Defaults to arity 0, the arity of a function that takes no arguments.
     */
    protected LambdaBase() {
        this(0);
    }

    protected LambdaBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
