package unnamed;

/**
 * A function object that knows how many arguments it takes (kotlin FunctionBase).
 */
public interface Invokable {
    /**
     * Number of parameters the function takes, e.g. 2 for a two-argument lambda.
     */
    int getArity();
}
