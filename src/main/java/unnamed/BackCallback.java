package unnamed;

import androidx.activity.OnBackPressedCallback;

/** An enabled back callback that hands each back press to a function (activity-ktx addCallback). */
public final class BackCallback extends OnBackPressedCallback {
    public final IntFunction onBackPressed;

    public BackCallback(IntFunction onBackPressed) {
        super(true);
        this.onBackPressed = onBackPressed;
    }

    @Override
    public void handleOnBackPressed() {
        onBackPressed.invoke(this);
    }
}
