package unnamed;

/**
 * An observable value whose posted value is delivered on the main thread (TaskRunner type 10):
 * dataLock guards pendingData (NOT_SET when none), setValue sets the value.
 */
public class LiveData<T> {
    /**
     * A distinct sentinel, so a posted null differs from no pending post.
     */
    public static final Object NOT_SET = new Object();

    public final Object dataLock = new Object();
    public volatile Object pendingData = NOT_SET;
    public volatile Object value;

    /**
     * Writes value directly without taking dataLock and leaves pendingData as it is.
     */
    public void setValue(Object newValue) {
        value = newValue;
    }
}
