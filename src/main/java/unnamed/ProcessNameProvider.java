/*
 * Returns the current process name through one shared instance, which calls the platform
 * Application method.
 */
package unnamed;

import android.app.Application;

public final class ProcessNameProvider {
    public static final ProcessNameProvider INSTANCE = new ProcessNameProvider();

    public final String getProcessName() {
        return Application.getProcessName();
    }
}
