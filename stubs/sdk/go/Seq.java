// Stand-in for the gomobile runtime class go.Seq, which loads the engine's native library.
package go;

public abstract class Seq {
    static {
        // The gomobile runtime loads libgojni.so here; without it the engine classes cannot start.
        System.loadLibrary("gojni");
    }

    private Seq() {
    }

    public static void touch() {
    }
}
