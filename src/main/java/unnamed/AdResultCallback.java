package unnamed;

/** Receives the outcome of an ad operation: success, the response text and the amount. */
public interface AdResultCallback {
    void invoke(Boolean success, String response, double amount);
}
