/*
 * Covers the screenshot path under Robolectric: a dot action asks for screen-capture consent
 * through CapReqActivity, a granted result is kept in AppUtils.pendingIntent and starts the
 * foreground MpService, and a ready frame is handed to CapSaveService and then shown as a floating
 * thumbnail. Refused consent and frames taken at another rotation must leave nothing behind. The
 * tests share AppUtils.pendingIntent, ScreenCapture, CapSaveLauncher and PrefsStore, so each
 * resets what it reads, and the main looper is idled to run posted and delayed work.
 */
package app.capture.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.briviren.torderia.app.MpService;
import com.briviren.torderia.screenshot.CapReqActivity;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.briviren.torderia.screenshot.CapSaveService;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.List;

import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.lifecycle.PrefsStore;
import app.util.AppUtils;

/** Take screenshot, screen-capture consent. */
@RunWith(RobolectricTestRunner.class)
public class CapScreenshotTest {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots in a static cache, while each test gets new storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void action3AsksConsentThenStartsForegroundService() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears any grant kept by an earlier test so a consent request is needed.
        AppUtils.pendingIntent = null;
        // Action 3 with argument 3 reports handled; the request activity is only seen after the
        // main looper is idled 1 s.
        assertTrue(AppUtils.handleAction_PlusCoverage(3, 3, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent req = shadowOf(app).getNextStartedActivity();
        assertEquals(CapReqActivity.class.getName(), req.getComponent().getClassName());

        ActivityController<CapReqActivity> c = Robolectric.buildActivity(CapReqActivity.class, req).setup();
        // CapReqActivity starts the system consent intent for a result as soon as it is set up.
        Intent consent = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertNotNull(consent);
        // A result intent with a recognisable action lets the test check that this same intent is
        // kept.
        Intent grant = new Intent("grant");
        shadowOf(c.get()).receiveResult(consent, Activity.RESULT_OK, grant);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("grant", AppUtils.pendingIntent.getAction());
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(MpService.class.getName(), svc.getComponent().getClassName());
        assertEquals(1, svc.getIntExtra("reason", -1));
        // Running onStartCommand on the built service shows it goes to the foreground with a
        // notification.
        MpService mp = Robolectric.buildService(MpService.class, svc).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(mp).getLastForegroundNotification());
    }

    /** The frame is saved through CapSaveService in the chosen format/quality/prefix/dir; thumb window shows. */
    @Test
    public void frameIsSavedAsChosenAndThumbnailShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted so saving to external storage is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "shots");
        // Chooses PNG, quality 80, prefix pfx_, a shots folder and the saved notification
        // (cap_nc).
        PrefsStore.prefs.edit().clear().putString("cap_save_format", "PNG").putInt("cap_save_quality", 80)
                .putString("cap_file_prefix", "pfx_").putString("cap_save_dir", dir.getPath())
                .putBoolean("cap_nc", true).commit();
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);

        ScreenCapture capture = ScreenCapture.SingletonHolder.instance;
        // rotation 0, unlike the 1 in frameAfterRotationIsDropped, lets the frame through to
        // saving.
        capture.rotation = 0;
        capture.onBitmapReady(frame, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent save = shadowOf(app).getNextStartedService();
        assertEquals("save_capture", save.getAction());
        assertEquals(80, save.getIntExtra("save_quality", 0));
        File dest = new File(save.getStringExtra("dest_file"));
        assertEquals(dir.getPath(), dest.getParent());
        // The file name keeps the chosen prefix and takes the extension of the chosen format.
        assertTrue(dest.getName().startsWith("pfx_") && dest.getName().endsWith(".png"));

        // onHandleIntent is called directly so the file is written on the test thread before the
        // checks.
        Robolectric.buildService(CapSaveService.class, save).create().get().onHandleIntent(save);
        assertTrue(dest.isFile());
        byte[] sig = new byte[4];
        try (FileInputStream in = new FileInputStream(dest)) {
            in.read(sig);
        }
        // A PNG file starts with byte 0x89 followed by the letters P, N, G, so index 1 confirms
        // the format.
        assertEquals('P', sig[1]);
        // Each saved screenshot adds one to screenshot_cnt.
        assertEquals(1, PrefsStore.getIntPref("screenshot_cnt", 0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());   // "saved" notification (cap_nc)

        // the save popup shrinks into the floating thumbnail window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
        CapFloatWindow thumb = CapSaveLauncher.Holder.INSTANCE.currentPopup;
        assertNotNull(thumb);
        assertTrue(views.contains(thumb.container));
        assertTrue(thumb.toolbar.isEnabled());
    }

    /** With no saved file no thumbnail window is added, yet the save popup still ends. */
    @Test
    public void saveWithoutFileStillEndsThePopup() {
        // An array element rather than a local boolean, because the anonymous Runnable can only
        // capture effectively final variables.
        final boolean[] ended = new boolean[1];
        // A 40 by 80 rect with no file; the end callback must still run within 2 s of looper time.
        CapSaveLauncher.Holder.INSTANCE.show(new android.graphics.Rect(0, 0, 40, 80), null, new Runnable() {
            public void run() {
                ended[0] = true;
            }
        }, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ended[0]);
    }

    /** Refused consent: no grant is kept and no capture starts. */
    @Test
    public void refusedConsentKeepsNoGrant() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.pendingIntent = null;
        // Starts the consent activity directly, without a dot action.
        CapReqActivity.launchWithExtras(app, null);
        Intent req = shadowOf(app).getNextStartedActivity();
        ActivityController<CapReqActivity> c = Robolectric.buildActivity(CapReqActivity.class, req).setup();
        Intent consent = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // A cancelled result with no data, as when the system consent dialog is dismissed.
        shadowOf(c.get()).receiveResult(consent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppUtils.pendingIntent);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(c.get().isFinishing());
    }

    /** A frame taken before the screen turned is dropped: nothing is saved or counted. */
    @Test
    public void frameAfterRotationIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsStore.prefs.edit().clear().commit();
        ScreenCapture capture = ScreenCapture.SingletonHolder.instance;
        // rotation 1 marks the frame as taken before a turn, so it must be dropped.
        capture.rotation = 1;
        capture.onBitmapReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a save service nor an activity may start, and the counter stays 0.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, PrefsStore.getIntPref("screenshot_cnt", 0));
    }
}
