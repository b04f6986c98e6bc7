/*
 * Singleton that wraps four back-gesture lambdas, for start, progress, invoke and cancel, in an
 * OnBackAnimationCallbackAdapter and returns it as an OnBackInvokedCallback.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OnBackCallbackFactory {
    public static final OnBackCallbackFactory INSTANCE = new OnBackCallbackFactory();

    public final OnBackInvokedCallback createCallback(final Function1 onBackStarted, final Function1 onBackProgressed, final Function0 onBackInvoked, final Function0 onBackCancelled) {
        // The getClass calls make a null lambda fail here with NullPointerException rather than
        // later, during a back gesture.
        onBackStarted.getClass();
        onBackProgressed.getClass();
        onBackInvoked.getClass();
        onBackCancelled.getClass();
        return new OnBackAnimationCallbackAdapter(onBackStarted, onBackProgressed, onBackInvoked, onBackCancelled);
    }
}
