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
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        if (surfaceHolder == null) {
            int i4 = CameraPreviewView.TAG_CODE;
            Log.e("vf", "*** WARNING *** surfaceChanged() gave us a null surface!");
            return;
        }
        FrameSize frameSize = new FrameSize(i2, i3);
        CameraPreviewView previewView = this.barcodeView;
        previewView.surfaceSize = frameSize;
        previewView.startPreviewIfReady();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clears the size so a later change must supply a new one.
        this.barcodeView.surfaceSize = null;
    }
}
