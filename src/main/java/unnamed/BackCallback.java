package unnamed;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function1;

/** An enabled back callback that hands each back press to a function (activity-ktx addCallback). */
public final class BackCallback extends OnBackPressedCallback {
    public final Function1 onBackPressed;

    public BackCallback(Function1 onBackPressed) {
        super(true);
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void handleOnBackPressed() {
        onBackPressed.invoke(this);
    }
}
