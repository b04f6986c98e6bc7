package unnamed

import android.view.View
import android.view.ViewGroup

/** Walks a view tree depth-first, starting from the given children: each view, then the views below it. */
class ViewTreeIterator(root: Iterator<View>) : Iterator<View> {
    private val stack = ArrayList<Iterator<View>>().apply { add(root) }

    override fun hasNext(): Boolean {
        // Exhausted iterators are popped here, so hasNext changes the stack and next relies on it.
        while (stack.isNotEmpty() && !stack.last().hasNext()) {
            stack.removeAt(stack.size - 1)
        }
        return stack.isNotEmpty()
    }

    override fun next(): View {
        if (!hasNext()) throw NoSuchElementException()
        val view = stack.last().next()
        if (view is ViewGroup && view.childCount > 0) {
            // Childless groups push nothing, so an empty child iterator never goes on the stack.
            stack.add(ChildIterator(8, view))
        }
        return view
    }
}
