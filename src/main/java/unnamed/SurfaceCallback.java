/*
 * Passes SurfaceHolder size changes to the BarcodeView so the preview can start once a surface
 * size is known, and clears that size when the surface is destroyed.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

import com.journeyapps.barcodescanner.BarcodeView;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final BarcodeView barcodeView;

    public SurfaceCallback(BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A null holder is logged and ignored, leaving the previous size in place.
        if (surfaceHolder == null) {
            Log.e("vf", "*** WARNING *** surfaceChanged() gave us a null surface!");
            return;
        }
        FrameSize frameSize = new FrameSize(width, height);
        CameraPreviewView previewView = this.barcodeView;
        previewView.surfaceSize = frameSize;
        previewView.startPreviewIfReady();
    }

    /**
     * Nothing happens on creation; the size only arrives through surfaceChanged.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.barcodeView.surfaceSize = null;
    }
}
