/*
 * Drives the torch through AppUtils.handleAction and directly through TorchController.turnOn. Each
 * test reads both the controller's on flag and the shadow camera manager's torch mode, and setUp
 * resets the singleton flag.
 */
package app.torch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import app.util.AppUtils;

/** Torch: action 11 switches the camera torch on and off; a failed switch keeps the state. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class TorchControllerTest {
    CameraManager cameras;
    TorchController torch = TorchController.Holder.INSTANCE;

    @Before
    public void setUp() {
        cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        torch.on = false; // a process singleton; every test starts with the torch off
    }

    @Test
    public void actionElevenTogglesTorch() {
        // Camera "0" with default characteristics is the only camera, so its torch mode must
        // follow the flag.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        AppUtils.handleAction(11, 6, null);
        assertTrue(torch.on);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        AppUtils.handleAction(11, 6, null);
        assertFalse(torch.on);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void withoutCameraTorchStaysOff() {
        // No camera is registered in this test, so turnOn returns false and leaves on false.
        assertFalse(torch.turnOn());
        assertFalse(torch.on);
    }
}
