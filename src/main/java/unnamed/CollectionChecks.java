package unnamed;

/**
 * Errors thrown by collection helpers (Kotlin's CollectionsKt checks).
 */
public final class CollectionChecks {
    private CollectionChecks() {
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
