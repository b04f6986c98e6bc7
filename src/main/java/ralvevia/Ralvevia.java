/*
 * Exposes native String-returning start and stop calls; class initialization runs Seq.touch()
 * before _init().
 */
package ralvevia;

import go.Seq;

public abstract class Ralvevia {
    private Ralvevia() {
    }
    private static native void _init();
    /**
     * Empty body: calling it only forces the static block, and so the native setup, to run early.
     */
    public static void touch() {
    }
    public static native String startXray(String configJSON, long protectorFD);
    public static native String stopXray();
    static {
        Seq.touch();
        _init();
    }
}
