/*
 * Receives callback add and remove notices and start and stop signals.
 */
package unnamed;

public interface CallbackListener {
    void onAdded(Callback callback);

    void onRemoved(Callback callback);

    void start();

    void stop();
}
