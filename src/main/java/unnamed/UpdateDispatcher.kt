package unnamed

/** Hands an update event to its target. */
interface UpdateDispatcher {
    /**
     * Each call delivers a single event to a single target.
     */
    fun dispatch(target: UpdateTarget, event: UpdateEvent)
}
