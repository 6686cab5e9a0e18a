/*
 * Drives the torch through the old Camera API by holding an open camera with flash mode set to
 * torch and a running preview. start opens and sets up the camera, and stop ends the preview and
 * releases it.
 */
package app.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

// Pre-M fallback: old Camera API.
@SuppressWarnings("deprecation")
public class LegacyTorch implements TorchBackend {
    /**
     * Non-null only between a start that opened a camera and the stop that released it; start
     * reuses an already open one.
     */
    public Camera camera;

    @Override
    public boolean start() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (Throwable throwable) {
                return false;
            }
        }

        // Camera.open returns null when there is no back-facing camera, which ends in false.
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.setParameters(params);
                camera.startPreview();
            } catch (Throwable throwable) {
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean stop() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
                camera = null;
            } catch (Throwable throwable) {
            }
            return true;
        }

        return false;
    }
}
