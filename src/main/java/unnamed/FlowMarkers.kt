package unnamed

/** Marker values of the flow code. */
object FlowMarkers {
    /** Stands for "no value yet", so that a real null can still be told apart. */
    @JvmField
    val UNSET = Any()
}
