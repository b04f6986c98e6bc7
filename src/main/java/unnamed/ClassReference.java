package unnamed;

/**
 * A reference to a Java class with its Kotlin-style names.
 */
public final class ClassReference {
    public final Class jClass;

    public ClassReference(Class jClass) {
        this.jClass = jClass;
    }

    /** The unqualified name, e.g. "ConnectionEstablished" for a nested class. */
    public String getSimpleName() {
        // Returns an empty string for anonymous classes.
        return jClass.getSimpleName();
    }

    /** The binary name of the class. */
    public String getName() {
        // Nested classes use '$' in this name, for example Outer$Inner.
        return jClass.getName();
    }
}
