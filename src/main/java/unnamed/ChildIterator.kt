package unnamed

import android.view.View
import android.view.ViewGroup

/** Iterates over the direct children of a view group, in index order. */
class ChildIterator(@JvmField val kind: Int, private val group: ViewGroup) : Iterator<View> {
    private var index = 0

    /**
     * childCount is read on every call, so children added or removed meanwhile change what is
     * visited.
     */
    override fun hasNext(): Boolean = index < group.childCount

    override fun next(): View {
        // A null child throws here, so next never returns null.
        val child = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
        return child
    }
}
