package unnamed;

/** The delayed retry of the ad view report: the scheduled retry is spent and the report sent again. */
public final class AdReportRetryTask implements Runnable {
    public final int type;

    public AdReportRetryTask(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        // Cleared first: sync() returns at once while retryTask is set.
        AdReportState.retryTask = null;
        AdReportState.sync();
    }
}
