package unnamed;

/**
 * A connection to a remote API client (TaskRunner types 19 and 20).
 */
public interface Connector {
    void reconnect();

    Client getClient();

    /**
     * The client side of the connection, disconnected with a text reason.
     */
    interface Client {
        void disconnect(String reason);
    }
}
