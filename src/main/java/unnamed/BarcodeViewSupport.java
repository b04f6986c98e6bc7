package unnamed;

import com.journeyapps.barcodescanner.BarcodeView;

/** Reacts to a display rotation while scanning: the running camera preview is restarted. */
public final class BarcodeViewSupport {
    private BarcodeViewSupport() {
    }

    public static void update(BarcodeView view) {
        if (view.isPreviewActive()) {
            view.pause();
            view.resume();
        }
    }
}
