/*
 * Finishes camera setup once the capture session for the preview surface is configured: it stores
 * the session on the window, switches auto-focus to continuous-picture mode and starts the
 * repeating preview request, with the window's capture callback running on its background handler.
 * Configuration failures are ignored.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final SrCameraWindow window;

    public SessionStateCallback(SrCameraWindow srCameraWindow) {
        this.window = srCameraWindow;
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
    }

    @Override // android.hardware.camera2.CameraCaptureSession.StateCallback
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // Skips all setup when the device was closed or failed before configuration finished.
        if (this.window.cameraDevice == null) {
            return;
        }
        this.window.captureSession = cameraCaptureSession;
        try {
            this.window.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
            this.window.previewRequest = this.window.requestBuilder.build();
            this.window.captureSession.setRepeatingRequest(this.window.previewRequest, this.window.captureCallback, this.window.backgroundHandler);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
