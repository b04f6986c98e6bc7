package unnamed;

/**
 * An observable value whose posted value is delivered on the main thread (TaskRunner type 10):
 * a is the lock, f the pending value (k when none), e sets the value.
 */
public class LiveData<T> {
    public static final Object k = new Object();

    public final Object a = new Object();
    public volatile Object f = k;
    public volatile Object value;

    public void e(Object newValue) {
        value = newValue;
    }
}
