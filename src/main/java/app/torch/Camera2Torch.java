/*
 * Turns the flash torch on and off through CameraManager.setTorchMode for camera id "0". Each call
 * returns true on success and false on any throwable, and no torch state is kept here.
 */
package app.torch;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.briviren.torderia.app.TouchApp;

// M+: use CameraManager.setTorchMode.
@TargetApi(23)
public class Camera2Torch implements TorchBackend {
    /**
     * Looked up once from the app context when the object is built.
     */
    public CameraManager cameraManager = (CameraManager) TouchApp.getAppContext().getSystemService(Context.CAMERA_SERVICE);

    @Override
    public boolean start() {
        try {
            cameraManager.setTorchMode("0", true);
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public boolean stop() {
        try {
            cameraManager.setTorchMode("0", false);
            return true;
        } catch (Throwable throwable) {
        }
        return false;
    }
}
