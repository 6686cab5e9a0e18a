/*
 * Drives the face-cam bubble under Robolectric: askFromControls resets shared state, fakes an
 * active recording, opens the recording controls from the floating dot and clicks the camera
 * button, then checks a camera permission request follows. The grant and deny tests answer that
 * request directly and check the bubble window and the toast; a third test opens the bubble with
 * permission already held and feeds it a surface with no camera behind it. Prefs,
 * SrCameraWindow.instance and the recorder's recording flag are shared across tests, so each test
 * sets them before use.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.srcamera.SrCameraPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.chooser.FloatDotManager;
import app.lifecycle.PrefsStore;
import app.screenrecord.recorder.ScreenRecorder;
import app.tortemex.menu.SrOperationWindow;

/** Face-cam bubble from the recording controls, camera permission (grant and deny). */
@RunWith(RobolectricTestRunner.class)
public class SrCameraTest {

    private static SrCameraPermissionActivity askFromControls(Application app) {
        // Clears prefs so no saved setting changes the flow, and drops any bubble left by an
        // earlier test.
        PrefsStore.prefs.edit().clear().commit();
        SrCameraWindow.instance = null;
        // With recording on, a dot tap opens the recording controls instead of the menu panel.
        ScreenRecorder.Holder.instance.recording = true;
        FloatDotManager dot = FloatDotManager.Holder.instance;
        // lastTapTime 0 keeps this tap from being dropped as a repeat; popupWindow null forces a
        // fresh controls window.
        dot.lastTapTime = 0;
        dot.popupWindow = null;
        FloatDotManager.onDotTap(dot);
        ((SrOperationWindow) dot.popupWindow).cameraButton.performClick();
        // The camera button starts the permission activity rather than asking in place.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(SrCameraPermissionActivity.class.getName(), ask.getComponent().getClassName());
        SrCameraPermissionActivity activity = Robolectric.buildActivity(SrCameraPermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        return activity;
    }

    @Test
    public void grantShowsBubbleAndStopClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        SrCameraPermissionActivity activity = askFromControls(app);
        // Granted in the shadow before the result arrives, so code that checks the permission
        // again sees it held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        SrCameraWindow bubble = SrCameraWindow.instance;
        assertNotNull(bubble);
        assertTrue(bubble.isShowing());

        // Stopping the recording must also close the bubble.
        ScreenRecorder.Holder.instance.stopRecord();
        assertNull(SrCameraWindow.instance);
    }

    /**
     * The timeout fails the test instead of letting it hang if a failed open blocks.
     */
    @Test(timeout = 20000)
    public void failedOpenClosesBubbleWithoutFreezing() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.prefs.edit().clear().commit();
        SrCameraWindow.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Opens the bubble directly, skipping the controls and the permission activity.
        SrCameraWindow.show(app);
        SrCameraWindow bubble = SrCameraWindow.instance;
        assertNotNull(bubble);
        // no camera is present, so the open request itself fails and the bubble closes
        bubble.onSurfaceTextureAvailable(null, 100, 100);
        assertNull(SrCameraWindow.instance);
        assertEquals(app.getString(R.string.camera_open_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void denyShowsToastAndNoBubble() {
        Application app = RuntimeEnvironment.getApplication();
        SrCameraPermissionActivity activity = askFromControls(app);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
        assertNull(SrCameraWindow.instance);
        assertEquals(app.getString(R.string.camera_per_fail), ShadowToast.getTextOfLatestToast());
        // askFromControls left the shared recording flag on, and this test has no stopRecord to
        // clear it.
        ScreenRecorder.Holder.instance.recording = false;
    }
}
