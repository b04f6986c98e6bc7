package unnamed;

/**
 * Reports a config request that got no usable answer (kind 0: HTTP error status, kind 1: the
 * request failed) to its ConfigResponseHandler on the main thread. Both count as an unreachable source,
 * so the chain goes on with the next one.
 */
public final class CallbackMessage implements Runnable {
    public final ConfigResponseHandler callback;
    public final int kind;

    public CallbackMessage(ConfigResponseHandler callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * The code must stay ERR_NETWORK_UNAVAILABLE, because the handler moves to the next source
     * only for that code and treats any other code as a server error.
     */
    @Override
    public void run() {
        // Mask 54 leaves servers, subscriptions and endpoint null and the body empty.
        callback.invoke(new ConfigResponse(false, null, null, "ERR_NETWORK_UNAVAILABLE", null, null, 54));
    }
}
