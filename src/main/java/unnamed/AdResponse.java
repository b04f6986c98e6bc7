package unnamed;

/**
 * Holds the ping measured by a speed test, in ms, so the download step can report it.
 */
public final class AdResponse {
    public long ping;

    public AdResponse(long ping) {
        this.ping = ping;
    }
}
