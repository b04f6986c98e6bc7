/*
 * Abstract base that joins LambdaBase with Invokable and adds one constant.
 */
package unnamed;

public abstract class BaseTask extends LambdaBase implements Invokable {
    public static final int DEFAULT_FLAGS = 0;
}
