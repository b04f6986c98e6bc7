package unnamed

/** A mutable holder for one value, shared between a collector and its caller. */
class ValueRef {
    /**
     * Starts as FlowMarkers.UNSET, so "no value yet" differs from a null value.
     */
    @JvmField
    var element: Any? = FlowMarkers.UNSET
}
