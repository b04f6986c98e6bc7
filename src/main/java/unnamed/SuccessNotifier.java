package unnamed;

/**
 * Reports a finished speed test on the main thread with its ping and speed.
 */
public final class SuccessNotifier implements Runnable {
    public final SpeedTestCallback callback;
    public final MeasuredPing measuredPing;
    public final double speedMbps;

    public SuccessNotifier(SpeedTestCallback callback, MeasuredPing measuredPing, double speedMbps) {
        this.callback = callback;
        this.measuredPing = measuredPing;
        this.speedMbps = speedMbps;
    }

    @Override
    public void run() {
        // TRUE marks the test as successful. measuredPing must be non-null, or reading its ping
        // throws before the callback runs.
        callback.invoke(Boolean.TRUE, Long.valueOf(measuredPing.ping), Double.valueOf(speedMbps));
    }
}
