package unnamed

/** Receives the values a flow emits. */
interface ValueCollector {
    /**
     * Suspending, so a slow collector suspends the emitter.
     */
    suspend fun emit(value: Any?)
}
