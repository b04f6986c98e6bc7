/*
 * Defines a single result-code constant, set to zero in a static initializer.
 */
package unnamed;

public abstract class ReferrerResultCodes extends BaseConfig {
    public static final int RESULT_OK;

    static {
        RESULT_OK = 0;
    }
}
