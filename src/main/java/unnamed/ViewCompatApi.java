package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** View calls that differ between API levels, handed on to androidx ViewCompat. */
public final class ViewCompatApi {
    private ViewCompatApi() {
    }

    public static float getZ(View view) {
        return ViewCompat.getZ(view);
    }
}
