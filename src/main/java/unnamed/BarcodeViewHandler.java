package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gofetchsecure.app.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.List;

/**
 * Kind 0 handles decoder results. Any other kind handles preview sizing and camera lifecycle
 * messages.
 */
public final class BarcodeViewHandler implements Handler.Callback {
    public final int kind;
    public final BarcodeView barcodeView;

    public BarcodeViewHandler(BarcodeView barcodeView, int i) {
        this.kind = i;
        this.barcodeView = barcodeView;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                BarcodeView barcodeView = this.barcodeView;
                int i = message.what;
                // Results are delivered only while a callback is set and D is not 1.
                if (i == R.id.zxing_decode_succeeded) {
                    ScanFrame frame = (ScanFrame) message.obj;
                    if (frame != null) {
                        ScanCallback scanCallback = barcodeView.E;
                        if (scanCallback != null && barcodeView.D != 1) {
                            CaptureCallback captureCallback = (CaptureCallback) scanCallback.delegate;
                            ((ActivityHolder) captureCallback.holder).scannerView.c.i();
                            SoundFeedback feedback = ((ActivityHolder) captureCallback.holder).feedback;
                            synchronized (feedback) {
                                if (feedback.enabled) {
                                    feedback.play();
                                }
                            }
                            ((ActivityHolder) captureCallback.holder).handler.post(new DispatchRunnable2(captureCallback, 8, frame));
                            // When D is 2, the first result ends scanning: the callback is
                            // cleared, D becomes 1, and k() runs.
                            if (barcodeView.D == 2) {
                                barcodeView.D = 1;
                                barcodeView.E = null;
                                barcodeView.k();
                                return true;
                            }
                        }
                    }
                } else if (i != R.id.zxing_decode_failed) {
                    // Unknown messages return false, which lets the Handler's own handleMessage
                    // run.
                    if (i != R.id.zxing_possible_result_points) {
                        return false;
                    }
                    List list2 = (List) message.obj;
                    ScanCallback scanCallback2 = barcodeView.E;
                    if (scanCallback2 != null && barcodeView.D != 1) {
                        for (Point point : (List<Point>) list2) {
                            ViewfinderView viewfinderView = ((DecoratedBarcodeView) scanCallback2.owner).d;
                            // At most 20 points are kept in the viewfinder list.
                            if (viewfinderView.i.size() < 20) {
                                viewfinderView.i.add(point);
                            }
                        }
                    }
                }
                return true;
            default:
                BarcodeView barcodeView2 = this.barcodeView;
                PreviewStateListener stateListener = barcodeView2.B;
                int i3 = message.what;
                if (i3 == R.id.zxing_prewiew_size_ready) {
                    // The preview size is stored even while the container size is unknown. In that
                    // case nothing else happens and true is returned.
                    FrameSize previewSize = (FrameSize) message.obj;
                    barcodeView2.p = previewSize;
                    FrameSize containerSize = barcodeView2.o;
                    if (containerSize != null) {
                        if (previewSize != null) {
                            DisplayConfig displayConfig = barcodeView2.m;
                            if (displayConfig != null) {
                                int i4 = previewSize.width;
                                int i5 = previewSize.height;
                                int i6 = containerSize.width;
                                int i7 = containerSize.height;
                                Rect d = ((PreviewScaler) displayConfig.strategy).scalePreview(previewSize, (FrameSize) displayConfig.viewfinderSize);
                                // An empty scaled rect leaves q, s and t as they were, but a
                                // relayout still happens.
                                if (d.width() > 0 && d.height() > 0) {
                                    barcodeView2.q = d;
                                    Rect rect = new Rect(0, 0, i6, i7);
                                    Rect rect2 = new Rect(rect);
                                    rect2.intersect(barcodeView2.q);
                                    if (barcodeView2.u != null) {
                                        // With a fixed frame size, each side is inset by half the
                                        // excess, never negatively. 800 wide with u width 600
                                        // gives 100 per side.
                                        rect2.inset(Math.max(0, (rect2.width() - barcodeView2.u.width) / 2), Math.max(0, (rect2.height() - barcodeView2.u.height) / 2));
                                    } else {
                                        // Otherwise, inset by fraction v of the smaller side, then
                                        // trim the height to a square. 800x1200 with v 0.1 becomes
                                        // 640x1040, then 640x640.
                                        int min = (int) Math.min(((float) rect2.width()) * barcodeView2.v, ((float) rect2.height()) * barcodeView2.v);
                                        rect2.inset(min, min);
                                        if (rect2.height() > rect2.width()) {
                                            rect2.inset(0, (rect2.height() - rect2.width()) / 2);
                                        }
                                    }
                                    barcodeView2.s = rect2;
                                    Rect rect3 = new Rect(barcodeView2.s);
                                    Rect rect4 = barcodeView2.q;
                                    rect3.offset(-rect4.left, -rect4.top);
                                    // Maps the frame into preview pixels: relative to q, scaled by
                                    // preview size over q size. Left 200 in a 1000-wide q with a
                                    // 500-wide preview becomes 100.
                                    barcodeView2.t = new Rect((rect3.left * i4) / barcodeView2.q.width(), (rect3.top * i5) / barcodeView2.q.height(), (rect3.right * i4) / barcodeView2.q.width(), (rect3.bottom * i5) / barcodeView2.q.height());
                                    if (barcodeView2.t.width() > 0 && barcodeView2.t.height() > 0) {
                                        stateListener.onPreviewSized();
                                    } else {
                                        barcodeView2.t = null;
                                        barcodeView2.s = null;
                                        Log.w("vf", "Preview frame is too small");
                                    }
                                }
                                barcodeView2.requestLayout();
                                barcodeView2.startPreviewIfReady();
                                return true;
                            }
                        }
                        // Reached when the preview size or display config is missing. All rects
                        // are cleared.
                        barcodeView2.t = null;
                        barcodeView2.s = null;
                        barcodeView2.q = null;
                        KeyListenerRegistry.fail("containerSize or previewSize is not set yet");
                        return false;
                    }
                    return true;
                }
                if (i3 == R.id.zxing_camera_error) {
                    Exception exc = (Exception) message.obj;
                    // Errors are ignored while c is null.
                    if (barcodeView2.c != null) {
                        barcodeView2.i();
                        stateListener.onCameraError(exc);
                    }
                } else if (i3 == R.id.zxing_camera_closed) {
                    stateListener.onCameraClosed();
                }
                // Camera messages return false even when handled.
                return false;
        }
    }
}
