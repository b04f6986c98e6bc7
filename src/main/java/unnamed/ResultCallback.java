package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * Result of a gateway request: invoke(Boolean success, String body, String errorCode). Called
 * on the request thread; implementations move to the UI thread themselves.
 */
public interface ResultCallback extends Function3<Object, Object, Object, Object> {
}
