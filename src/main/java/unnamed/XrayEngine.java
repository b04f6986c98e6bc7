package unnamed;

import ralvevia.Ralvevia;

/**
 * Runs Xray through the native Ralvevia bridge. A bridge that cannot load (no native library)
 * is reported as the start error instead of crashing the service.
 */
public final class XrayEngine implements TunnelEngine {
    @Override
    public String start(int tunFd, String config) {
        try {
            // The bridge takes config first, then the fd.
            String error = Ralvevia.startXray(config, tunFd);
            // A null error from the bridge also counts as success.
            return error != null ? error : "";
        } catch (Throwable e) {
            // A bridge that failed to load wraps the real reason (e.g. the missing native library).
            Throwable reason = e.getCause() != null ? e.getCause() : e;
            String message = reason.getMessage();
            // Falls back to the class name when there is no message, so a failure never returns ""
            // and is never read as success.
            return message != null ? message : reason.getClass().getName();
        }
    }

    @Override
    public void stop() {
        try {
            Ralvevia.stopXray();
        } catch (Throwable e) {
            // Nothing was started, so there is nothing to stop.
        }
    }
}
