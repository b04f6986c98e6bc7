/*
 * Holds a shared default flag and touches the class loader during class initialization.
 */
package unnamed;

public abstract class ClassLoaderHolder {
    public static final int DEFAULT_FLAG = 0;

    static {
        ClassLoaderHolder.class.getClassLoader();
    }
}
