/*
 * Sets a StaticLayout builder's text direction by passing the view, the method name
 * getTextDirectionHeuristic and FIRSTSTRONG_LTR to a reflection helper, then casting what it
 * returns.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionApi28Impl extends TextDirectionBase {
    @Override
    public void applyTextDirection(StaticLayout.Builder builder, TextView view) {
        builder.setTextDirection((TextDirectionHeuristic) TextViewReflection.invokeOrDefault(view, TextDirectionHeuristics.FIRSTSTRONG_LTR, "getTextDirectionHeuristic"));
    }
}
