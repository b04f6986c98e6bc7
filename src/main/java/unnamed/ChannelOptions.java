package unnamed;

/**
 * The shared channel factory object (Channel.Factory).
 */
public final class ChannelOptions {
    public static final ChannelOptions shared = new ChannelOptions();

    /**
     * The private constructor keeps shared as the only instance.
     */
    private ChannelOptions() {
    }
}
