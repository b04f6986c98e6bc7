/*
 * Acts as one collector whose emit works in one of three ways, fixed by the constructor through
 * type: 0 forwards a value only when it differs from the last one kept in the ValueRef; 1 stores
 * the first value the predicate accepts and aborts collection; 2 passes each value to the
 * dispatcher as an UpdateEvent.
 */
package unnamed

class SuspendEmitter private constructor(val type: Int, val subject: Any?, val handler: Any?) : ValueCollector {
    constructor(subject: UpdateDispatcher, handler: UpdateTarget) : this(2, subject, handler)
    constructor(handler: suspend (Any?) -> Boolean, subject: ValueRef) : this(1, subject, handler)
    constructor(source: DistinctSource, subject: ValueRef, handler: ValueCollector) : this(0, subject, handler)

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                // forward only values that differ from the previous one
                val thisRef = subject as ValueRef
                // UNSET means nothing has been kept yet, so the first value always passes; after
                // that an equal value is dropped even if it is a different object, because the
                // comparison uses equals.
                if (thisRef.element === FlowMarkers.UNSET || thisRef.element != value) {
                    thisRef.element = value
                    (handler as ValueCollector).emit(value)
                }
            }
            1 -> {
                // keep the first matching value and stop collecting
                @Suppress("UNCHECKED_CAST")
                if ((handler as suspend (Any?) -> Boolean).invoke(value)) {
                    (subject as ValueRef).element = value
                    // The value is stored before the throw, so a caller that catches
                    // FlowAbortedException can read it from the ValueRef.
                    throw FlowAbortedException(this)
                }
            }
            else -> {
                (subject as UpdateDispatcher).dispatch(handler as UpdateTarget, (value as UpdateEvent))
            }
        }
    }
}
