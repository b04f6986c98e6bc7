package unnamed;

/**
 * Creates class references (kotlin.jvm.internal.ReflectionFactory without kotlin-reflect).
 */
public final class ReflectionFactory {
    /**
     * Holds no state; any instance serves like any other.
     */
    public ReflectionFactory() {
    }
}
