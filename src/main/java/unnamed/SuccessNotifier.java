package unnamed;

/**
 * Reports a finished speed test on the main thread with its ping and speed.
 */
public final class SuccessNotifier implements Runnable {
    public final SpeedTestCallback callback;
    public final AdResponse response;
    public final double speedMbps;

    public SuccessNotifier(SpeedTestCallback callback, AdResponse response, double speedMbps) {
        this.callback = callback;
        this.response = response;
        this.speedMbps = speedMbps;
    }

    @Override
    public void run() {
        callback.invoke(Boolean.TRUE, Long.valueOf(response.ping), Double.valueOf(speedMbps));
    }
}
