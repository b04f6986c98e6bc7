/*
 * Static helper returning the connectivity manager's active network, which Android reports as null
 * when there is no default network.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public abstract class NetworkUtils {
    public static final Network getActiveNetwork(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetwork();
    }
}
