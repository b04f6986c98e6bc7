/*
 * Extends the androidx.recyclerview.widget superclass with one mutable spanInfo field. The four
 * constructors match the usual layout-params forms and only forward to super.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SpanLayoutParams extends androidx.recyclerview.widget.j {

    /**
     * No constructor sets this, so it stays null until assigned.
     */
    public androidx.recyclerview.widget.r spanInfo;

    public SpanLayoutParams(int width, int height) {
        super(width, height);
    }

    public SpanLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public SpanLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public SpanLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
