/*
 * Sets INITIAL_INDEX to 0 and creates four ThreadLocal instances in an array local to the static
 * block.
 */
package unnamed;

public abstract class ThreadLocalPool {
    public static final int INITIAL_INDEX;

    static {
        INITIAL_INDEX = 0;
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal();
        }
    }
}
