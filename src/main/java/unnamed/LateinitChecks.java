package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin lateinit check, handed on to the Kotlin runtime. */
public final class LateinitChecks {

    private LateinitChecks() {
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
