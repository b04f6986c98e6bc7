package unnamed;

public interface ResultListener {
    /**
     * Receives one result; its type is up to the sender.
     */
    void onResult(Object payload);
}
