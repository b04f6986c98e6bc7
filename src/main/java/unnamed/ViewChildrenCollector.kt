package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Depth order as given by ViewTreeIterator; a plain view yields only itself.
 */
class ViewChildrenCollector(private val view: View) {
    // the view itself, then every view below it
    fun collect(): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(
                ViewTreeIterator(ChildIterator(8, view))
            )
        }
    }
}
