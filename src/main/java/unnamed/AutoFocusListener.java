/*
 * Autofocus callback that ignores whether focus succeeded and posts a task with code 2 to the
 * preview's handler, so the follow-up work runs on that handler's thread.
 */
package unnamed;

import android.hardware.Camera;

public final class AutoFocusListener implements Camera.AutoFocusCallback {
    public final CameraPreview preview;

    public AutoFocusListener(CameraPreview preview) {
        this.preview = preview;
    }

    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean success, Camera camera) {
        this.preview.handler.post(new LoadAppsTask(2, this));
    }
}
