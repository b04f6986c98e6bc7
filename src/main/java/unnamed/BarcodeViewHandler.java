/*
 * Handles messages for a BarcodeView in one of two roles picked by kind. Kind 0 handles decoder
 * messages: a successful decode plays feedback and posts the frame to the activity handler, and
 * candidate result points are queued on the viewfinder. Any other kind handles camera messages:
 * when the preview size is ready it derives a scan frame on screen and in preview pixels, then
 * lays the view out and starts the preview, and camera errors and closure go to the view's B
 * listener.
 */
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

public final class BarcodeViewHandler implements Handler.Callback {
    public final int kind;
    public final BarcodeView barcodeView;

    public BarcodeViewHandler(BarcodeView barcodeView, int kind) {
        this.kind = kind;
        this.barcodeView = barcodeView;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                BarcodeView barcodeView = this.barcodeView;
                int decodeMessage = message.what;
                if (decodeMessage == R.id.zxing_decode_succeeded) {
                    ScanFrame frame = (ScanFrame) message.obj;
                    if (frame != null) {
                        ScanCallback scanCallback = barcodeView.E;
                        // A result is delivered only while E holds a callback and D is not 1;
                        // otherwise the frame is dropped, but the message still counts as handled.
                        if (scanCallback != null && barcodeView.D != 1) {
                            CaptureCallback captureCallback = (CaptureCallback) scanCallback.delegate;
                            ((ActivityHolder) captureCallback.holder).scannerView.c.i();
                            SoundFeedback feedback = ((ActivityHolder) captureCallback.holder).feedback;
                            // The enabled check and the play both run while holding the feedback
                            // object's monitor.
                            synchronized (feedback) {
                                if (feedback.enabled) {
                                    feedback.play();
                                }
                            }
                            ((ActivityHolder) captureCallback.holder).handler.post(new DispatchRunnable2(captureCallback, 8, frame));
                            // When D is 2, D becomes 1 and the callback is dropped after this
                            // first result, then k() runs; other D values keep the callback for
                            // further results.
                            if (barcodeView.D == 2) {
                                barcodeView.D = 1;
                                barcodeView.E = null;
                                barcodeView.k();
                                return true;
                            }
                        }
                    }
                } else if (decodeMessage != R.id.zxing_decode_failed) {
                    if (decodeMessage != R.id.zxing_possible_result_points) {
                        return false;
                    }
                    List points = (List) message.obj;
                    ScanCallback pointsCallback = barcodeView.E;
                    if (pointsCallback != null && barcodeView.D != 1) {
                        for (Point point : (List<Point>) points) {
                            ViewfinderView viewfinderView = ((DecoratedBarcodeView) pointsCallback.owner).d;
                            // At most 20 points are kept, and points that arrive once the list
                            // holds 20 are discarded.
                            if (viewfinderView.i.size() < 20) {
                                viewfinderView.i.add(point);
                            }
                        }
                    }
                }
                return true;
            default:
                BarcodeView cameraView = this.barcodeView;
                PreviewStateListener stateListener = cameraView.B;
                int cameraMessage = message.what;
                if (cameraMessage == R.id.zxing_prewiew_size_ready) {
                    FrameSize previewSize = (FrameSize) message.obj;
                    cameraView.p = previewSize;
                    FrameSize containerSize = cameraView.o;
                    // If the container size is still unknown, the preview size is only recorded
                    // and the message counts as handled.
                    if (containerSize != null) {
                        if (previewSize != null) {
                            DisplayConfig displayConfig = cameraView.m;
                            if (displayConfig != null) {
                                int previewWidth = previewSize.width;
                                int previewHeight = previewSize.height;
                                int containerWidth = containerSize.width;
                                int containerHeight = containerSize.height;
                                Rect scaled = ((PreviewScaler) displayConfig.strategy).scalePreview(previewSize, (FrameSize) displayConfig.viewfinderSize);
                                // An empty scaled rect leaves the stored rects untouched, but the
                                // relayout and preview start below still run.
                                if (scaled.width() > 0 && scaled.height() > 0) {
                                    cameraView.q = scaled;
                                    Rect container = new Rect(0, 0, containerWidth, containerHeight);
                                    Rect frame = new Rect(container);
                                    frame.intersect(cameraView.q);
                                    if (cameraView.u != null) {
                                        // With u set, the frame shrinks evenly on each side to
                                        // centre a box of u's size, and never grows when u is
                                        // larger than the frame.
                                        frame.inset(Math.max(0, (frame.width() - cameraView.u.width) / 2), Math.max(0, (frame.height() - cameraView.u.height) / 2));
                                    } else {
                                        // Otherwise v sets a margin from the smaller side, and a
                                        // tall result is cropped to a square. For example, a
                                        // 1080x1920 frame with v 0.1 loses 108 per side to give
                                        // 864x1704, then 420 at top and bottom to give 864x864 at
                                        // (108,528).
                                        int min = (int) Math.min(((float) frame.width()) * cameraView.v, ((float) frame.height()) * cameraView.v);
                                        frame.inset(min, min);
                                        if (frame.height() > frame.width()) {
                                            frame.inset(0, (frame.height() - frame.width()) / 2);
                                        }
                                    }
                                    cameraView.s = frame;
                                    Rect framePreviewRect = new Rect(cameraView.s);
                                    Rect scaledRect = cameraView.q;
                                    framePreviewRect.offset(-scaledRect.left, -scaledRect.top);
                                    // The frame, made relative to q, is scaled into preview
                                    // pixels. With q at 1080x1920 and a 540x960 preview,
                                    // (108,528,972,1392) becomes (54,264,486,696).
                                    cameraView.t = new Rect((framePreviewRect.left * previewWidth) / cameraView.q.width(), (framePreviewRect.top * previewHeight) / cameraView.q.height(), (framePreviewRect.right * previewWidth) / cameraView.q.width(), (framePreviewRect.bottom * previewHeight) / cameraView.q.height());
                                    // If integer division leaves the preview rect empty, both
                                    // rects are cleared and a warning is logged instead of
                                    // notifying the listener.
                                    if (cameraView.t.width() > 0 && cameraView.t.height() > 0) {
                                        stateListener.onPreviewSized();
                                    } else {
                                        cameraView.t = null;
                                        cameraView.s = null;
                                        Log.w("vf", "Preview frame is too small");
                                    }
                                }
                                cameraView.requestLayout();
                                cameraView.startPreviewIfReady();
                                return true;
                            }
                        }
                        // Reached when previewSize or m is null: all three rects are cleared, fail
                        // is called and false is returned.
                        cameraView.t = null;
                        cameraView.s = null;
                        cameraView.q = null;
                        KeyListenerRegistry.fail("containerSize or previewSize is not set yet");
                        return false;
                    }
                    return true;
                }
                if (cameraMessage == R.id.zxing_camera_error) {
                    Exception error = (Exception) message.obj;
                    // The error is forwarded only when c is non-null, after i() runs. Camera
                    // messages other than size-ready return false.
                    if (cameraView.c != null) {
                        cameraView.i();
                        stateListener.onCameraError(error);
                    }
                } else if (cameraMessage == R.id.zxing_camera_closed) {
                    stateListener.onCameraClosed();
                }
                return false;
        }
    }
}
