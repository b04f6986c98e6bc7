package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * No extra request headers: the shared immutable empty map (Kotlin's emptyMap()).
 */
public final class EmptyHeaders {
    public static final Map<String, String> INSTANCE = MapsKt.emptyMap();

    private EmptyHeaders() {
    }
}
