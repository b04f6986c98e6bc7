package unnamed;

/**
 * Receives the result codes of a baseline profile install (ProfileInstaller.DiagnosticsCallback).
 */
public interface ProfileDiagnosticsCallback {
    /**
     * code is the result code; data carries whatever extra that code brings.
     */
    void onResultReceived(int code, Object data);
}
