package unnamed;

public abstract class JsonBufferPool {
    public static final int POOL_SIZE;

    static {
        Object result;
        try {
            // The property is parsed as a base-10 integer. Any exception while reading it counts
            // as missing.
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            result = StringParsing.toIntOrNull(10, property);
        } catch (Throwable th) {
            result = new FailureResult(th);
        }

        // Falls back to the default when the property is missing or unparsable
        Integer size = (Integer) (result instanceof FailureResult ? null : result);
        POOL_SIZE = size != null ? size.intValue() : 2097152;
    }
}
