package unnamed;

/**
 * A tunnel engine. start runs on the main thread and must return quickly; "" means the engine is
 * up, any other text is the error to show. stop may be called more than once and off the main
 * thread. The tun fd stays owned by the service.
 */
public interface TunnelEngine {
    /**
     * The engine must not close tunFd, since the service owns it.
     */
    String start(int tunFd, String config);

    void stop();
}
