package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    /**
     * With a single method, a lambda can implement this callback.
     */
    void invoke(Bitmap bitmap);
}
