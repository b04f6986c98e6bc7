package unnamed;

/**
 * Hands a successful ping (ms) to the health-check callback on the main thread; kind 0 is the
 * primary probe, 1 the fallback one.
 */
public final class PingResultTask implements Runnable {
    public final DrawableCallback callback;
    public final long elapsedMs;
    public final int kind;

    public PingResultTask(DrawableCallback callback, long elapsedMs, int kind) {
        this.callback = callback;
        this.elapsedMs = elapsedMs;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The callback receives only the elapsed milliseconds, boxed as a Long, whatever the kind.
        callback.invoke(Long.valueOf(elapsedMs));
    }
}
