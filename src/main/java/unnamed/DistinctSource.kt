package unnamed

/** A flow whose consecutive duplicate values are dropped. */
interface DistinctSource
