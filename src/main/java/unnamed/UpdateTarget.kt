package unnamed

/** Something that receives update events through an [UpdateDispatcher]. */
interface UpdateTarget
