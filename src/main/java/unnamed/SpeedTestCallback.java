package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * The speed-test result callback: invoke(success, pingMs, speedMbps).
 */
public interface SpeedTestCallback extends Function3<Object, Object, Object, Object> {
}
