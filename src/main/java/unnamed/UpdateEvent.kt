package unnamed

/** One update passed from a flow to an [UpdateTarget]. */
interface UpdateEvent
