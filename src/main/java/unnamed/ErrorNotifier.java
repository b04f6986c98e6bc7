package unnamed;

/**
 * Reports a failed speed test on the main thread. code tells where it failed (0 other, 1 no SOCKS
 * port, 2 ping); the callback gets no ping and no speed.
 */
public final class ErrorNotifier implements Runnable {
    public final SpeedTestCallback callback;
    public final int code;

    public ErrorNotifier(SpeedTestCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        // code is not passed on, so every failure looks the same to the callback.
        callback.invoke(Boolean.FALSE, null, Double.valueOf(0.0d));
    }
}
