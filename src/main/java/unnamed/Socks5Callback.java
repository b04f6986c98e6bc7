package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * Receives a key activation result: (success, subscriptionsJson, errorCode). Kotlin's Function3.
 */
public interface Socks5Callback extends Function3<Object, Object, Object, Object> {
}
