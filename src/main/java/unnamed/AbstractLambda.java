/*
 * Base for UnaryFunction implementations that constructs its LambdaBase with the argument 0.
 */
package unnamed;

public abstract class AbstractLambda extends LambdaBase implements UnaryFunction {
    protected AbstractLambda() {
        super(0);
    }
}
