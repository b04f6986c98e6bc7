package unnamed;

import java.util.LinkedHashMap;

/**
 * A TLS cipher suite by its Java name; INSTANCES keeps one object per name.
 */
public final class TlsCipherSuite {
    /**
     * Insertion order is kept, so suites iterate in the order they were added.
     */
    public static final LinkedHashMap INSTANCES = new LinkedHashMap();

    public final String javaName;

    public TlsCipherSuite(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
