package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's popup: no title bar and a transparent window as wide as the screen (less a margin),
 * so the layout's own match_parent card shows whole.
 */
public final class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            int margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
            window.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), margin));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After the decor is made: a floating window's decor resets its layout to wrap_content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
