package unnamed;

/**
 * Holds the ping measured by a speed test, in ms, so the download step can report it.
 */
public final class MeasuredPing {
    /**
     * Milliseconds. The field is not final, so it can be replaced after construction.
     */
    public long ping;

    public MeasuredPing(long ping) {
        this.ping = ping;
    }
}
