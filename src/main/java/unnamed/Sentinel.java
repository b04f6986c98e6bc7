package unnamed;

/**
 * A unique marker value with a name for debugging (kotlinx Symbol).
 */
public final class Sentinel {
    public final int kind;
    public final String name;

    public Sentinel(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints the name in angle brackets; for example, name DONE prints <DONE>.
        return "<" + name + ">";
    }
}
