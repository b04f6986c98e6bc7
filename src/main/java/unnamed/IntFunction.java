package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function, the Kotlin runtime's Function1.
 */
public interface IntFunction extends Function1<Object, Object> {
}
