package unnamed;

/**
 * Default channel settings (Channel.CHANNEL_DEFAULT_CAPACITY).
 */
public final class ChannelDefaults {
    /**
     * As a compile-time constant, 64 is inlined into the classes that use it.
     */
    public static final int capacity = 64;

    private ChannelDefaults() {
    }
}
