package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * Receives a support send result: (success, server message id, errorCode). Kotlin's Function3.
 */
public interface SupportCallback extends Function3<Object, Object, Object, Object> {
}
