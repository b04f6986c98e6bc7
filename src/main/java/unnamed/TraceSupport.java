package unnamed;

/** Trace section support (androidx.core's TraceCompat); flag is the trace tag it uses, 0 = none. */
public final class TraceSupport {
    public static final int flag = 0;

    private TraceSupport() {
    }
}
