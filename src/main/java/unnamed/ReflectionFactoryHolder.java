/*
 * Picks one ReflectionFactory when the class loads: the Kotlin full-reflection implementation if
 * it can be loaded and created, or the plain base factory otherwise.
 */
package unnamed;

public abstract class ReflectionFactoryHolder {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory instance;
        try {
            instance = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // Any of these four failures is treated as the implementation being unavailable.
            instance = null;
        }
        if (instance == null) {
            instance = new ReflectionFactory();
        }
        factory = instance;
    }

    /**
     * Builds a new ClassReference on every call, whichever factory was chosen.
     */
    public static ClassReference getKotlinClass(Class jClass) {
        factory.getClass();
        return new ClassReference(jClass);
    }
}
