/*
 * Tests screen recording around ScreenRecorder's shared singleton, often by setting its recording
 * flag and engine directly. One test follows hub action 2 through the five-second countdown,
 * CapReqActivity and the consent result to the start of MpService. The popup and controls tests
 * stop a recording backed by DoneRecorder and check share, play, delete, pause and stop. The
 * microphone tests set RecorderFactory.sampleRate to -1 so starting with audio fails, deliver a
 * grant whose projection binder is a proxy, and check the overlay dialog or, without overlay
 * permission, MicPermissionDlg. Each test clears or restores the shared state it changes.
 */
package app.screenrecord.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.GridView;

import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.app.MpService;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.VideoGalleryActivity;
import com.briviren.torderia.screenshot.CapReqActivity;

import java.io.File;
import java.time.Duration;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.view.View;

import android.app.ActivityManager;
import android.content.DialogInterface;

import com.briviren.torderia.screenshot.MicPermissionDlg;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IInterface;
import android.widget.TextView;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;

import java.lang.reflect.Proxy;
import java.util.Collections;

import app.chooser.FloatDotManager;
import app.intent.model.IntentPayload;
import app.lifecycle.WidgetIds;
import app.lifecycle.PrefsStore;
import app.tortemex.menu.SrOperationWindow;
import app.screenrecord.RecordCallback;
import app.screenrecord.RecordController;
import app.util.AppUtils;

/**
 * Record screen (up to MediaProjection) and its stop path, recording controls, result popup,
 * microphone failure dialog (a stand-in projection token; the microphone fails on a sample rate it refuses).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {

    /** A finished recording standing in for the MediaRecorder/MediaCodec engine. */
    static class DoneRecorder implements RecordController {
        /**
         * Returned as the output path, which the result popup then shares, plays or deletes.
         */
        final String path;
        /**
         * Set by stop and by pause, so the tests can check that the controls reached the engine.
         */
        boolean stopped;
        boolean paused;
        DoneRecorder(String path) { this.path = path; }
        public void start() {}
        public void pause() { paused = true; }
        public void resume() {}
        public void stop() { stopped = true; }
        public void release() {}
        public String getOutputPath() { return path; }
        public boolean isPaused() { return paused; }
        /**
         * Always reports available, holds no projection and reports zero elapsed time.
         */
        public boolean isAvailable() { return true; }
        public MediaProjection getMediaProjection() { return null; }
        public void setCallback(RecordCallback callback) {}
        public long getElapsedTime() { return 0; }
    }

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots in a static cache, while each test gets new storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static ShadowWindowManagerImpl windows(Application app) {
        // The shadow of the application's window manager, whose view list shows which overlay
        // windows are currently added.
        return (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
    }

    /** Stops a recording through the hub (action 2 while recording) and returns the result popup. */
    private static ResultPopup stopThroughHub(File video) throws Exception {
        // The file must exist so the popup has a video to share, play or delete.
        video.getParentFile().mkdirs();
        video.createNewFile();
        ScreenRecorder recorder = ScreenRecorder.Holder.instance;
        DoneRecorder engine = new DoneRecorder(video.getPath());
        // Installs the engine and marks recording, so action 2 takes the stop path instead of
        // starting a countdown.
        recorder.recorder = engine;
        recorder.recording = true;
        AppUtils.handleAction(2, 3, null);
        // Stopping must call the engine's stop and clear the flag before the popup is read.
        assertTrue(engine.stopped);
        assertFalse(recorder.recording);
        return recorder.resultWindow;
    }

    @Test
    public void action2CountsDownThenAsksConsentAndStartsForegroundService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PrefsStore.prefs.edit().clear().commit();
        // Clears the shared pending intent and the recording flag left by earlier tests.
        AppUtils.pendingIntent = null;
        ScreenRecorder.Holder.instance.recording = false;
        AppUtils.handleAction(2, 3, null);
        // Right after the action only the countdown runs, so no capture request may have started
        // yet.
        assertNullOrNotCapReq(shadowOf(app).peekNextStartedActivity());   // the countdown runs first
        // Five seconds of main-looper time let the countdown finish and start CapReqActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent req = shadowOf(app).getNextStartedActivity();
        assertEquals(CapReqActivity.class.getName(), req.getComponent().getClassName());
        // from carries the action number 2 into the request.
        assertEquals(2, req.getIntExtra("from", 0));

        ActivityController<CapReqActivity> c = Robolectric.buildActivity(CapReqActivity.class, req).setup();
        // CapReqActivity asks for capture consent by starting an activity for result; the test
        // answers it with RESULT_OK.
        Intent consent = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        shadowOf(c.get()).receiveResult(consent, Activity.RESULT_OK, new Intent("grant"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScreenRecorder.Holder.instance.recording);
        // The grant must lead to MpService being started with reason 2.
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(MpService.class.getName(), svc.getComponent().getClassName());
        assertEquals(2, svc.getIntExtra("reason", -1));
        // Reset because the singleton outlives this test.
        ScreenRecorder.Holder.instance.recording = false;
    }

    private static void assertNullOrNotCapReq(Intent i) {
        assertTrue(i == null || !CapReqActivity.class.getName().equals(i.getComponent().getClassName()));
    }

    @Test
    public void resultPopupSharesPlaysAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        PrefsStore.prefs.edit().clear().commit();
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.Send";
        target.activityInfo.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), target);
        File dir = new File(RecordSettings.getSaveDir());

        ResultPopup popup = stopThroughHub(new File(dir, "a.mp4"));
        assertNotNull(popup);
        assertTrue(windows(app).getViews().contains(popup.rootView));
        // Stopping one recording must raise the stored recording count from 0 to 1.
        assertEquals(1, PrefsStore.getIntPref("screenrecord_cnt", 0));
        popup.rootView.findViewById(R.id.share).performClick();
        // One second of looper time lets the share panel build its pager before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = (GridView) ((ViewPager) popup.rootView.findViewById(R.id.pager)).getChildAt(0);
        // Clicking item 0 must send to com.example.chat.Send and remove the popup.
        grid.performItemClick(null, 0, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat.Send", share.getComponent().getClassName());
        assertFalse(windows(app).getViews().contains(popup.rootView));

        // Each stop reuses the singleton with a new file; b.mp4 checks that play opens
        // VideoGalleryActivity.
        popup = stopThroughHub(new File(dir, "b.mp4"));
        popup.rootView.findViewById(R.id.play).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), play.getComponent().getClassName());

        File c = new File(dir, "c.mp4");
        popup = stopThroughHub(c);
        // Delete must remove both the file and the popup window.
        popup.rootView.findViewById(R.id.delete).performClick();
        assertFalse(c.exists());
        assertFalse(windows(app).getViews().contains(popup.rootView));
    }

    @Test
    public void dotTapWhileRecordingOpensControlsThatPauseAndStop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.prefs.edit().clear().commit();
        File video = new File(RecordSettings.getSaveDir(), "d.mp4");
        video.getParentFile().mkdirs();
        video.createNewFile();
        ScreenRecorder recorder = ScreenRecorder.Holder.instance;
        DoneRecorder engine = new DoneRecorder(video.getPath());
        recorder.recorder = engine;
        recorder.recording = true;

        FloatDotManager dot = FloatDotManager.Holder.instance;
        // Resets the tap timing and any popup left by earlier tests.
        dot.lastTapTime = 0;
        dot.popupWindow = null;
        // With recording on, a dot tap must open SrOperationWindow as the dot's popup.
        FloatDotManager.onDotTap(dot);
        SrOperationWindow controls = (SrOperationWindow) dot.popupWindow;
        assertTrue(controls.isShowing());
        assertEquals(View.VISIBLE, controls.startPauseButton.getVisibility());
        // Pause and stop must reach the engine, and stop must also clear the recorder's recording
        // flag.
        controls.startPauseButton.performClick();
        assertTrue(engine.paused);
        controls.stopButton.performClick();
        assertTrue(engine.stopped);
        assertFalse(recorder.recording);
    }

    /** A capture grant whose token is a do-nothing IMediaProjection, so getMediaProjection returns a projection. */
    private static Intent fakeGrant(Application app) {
        // Reports one running service in the foreground to the activity manager shadow.
        ActivityManager.RunningServiceInfo fg = new ActivityManager.RunningServiceInfo();
        fg.foreground = true;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(fg));
        // The proxy answers true for boolean calls, 0 for int calls and null otherwise, so
        // projection calls complete without a system service.
        final IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class[]{IMediaProjection.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.TRUE
                        : m.getReturnType() == int.class ? Integer.valueOf(0) : null);
        Intent grant = new Intent();
        // The extra holds a binder whose local interface is the proxy, so the projection is built
        // on it in-process.
        grant.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return impl;
            }
        });
        return grant;
    }

    @Test
    public void microphoneFailureOffersRecordingWithoutAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PrefsStore.prefs.edit().clear().commit();
        ScreenRecorder recorder = ScreenRecorder.Holder.instance;
        int rate = RecorderFactory.sampleRate;
        // A sample rate of -1 makes the audio setup fail; the old rate is restored in finally so
        // later tests are unaffected.
        RecorderFactory.sampleRate = -1;
        View dialog = null;
        try {
            // Delivers the grant straight to the recorder, without the consent activity.
            recorder.handleCapReqEvent(new IntentPayload(fakeGrant(app), 2, 0, null));
            assertTrue(recorder.recording);
            // Polls up to 300 rounds of 10 ms, idling the main looper each round, until a
            // KeyLinearLayout window, the dialog's root, appears.
            for (int i = 0; i < 300 && dialog == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                for (View v : windows(app).getViews()) {
                    if (v instanceof KeyLinearLayout) {
                        dialog = v;
                    }
                }
            }
        } finally {
            RecorderFactory.sampleRate = rate;
        }
        assertNotNull(dialog);
        TextView withoutAudio = dialog.findViewById(WidgetIds.btnNegative);
        assertEquals(app.getString(R.string.mic_dlg_btn2), withoutAudio.getText().toString());
        // Both the string resource and the literal English text are checked.
        assertEquals("Without audio", withoutAudio.getText().toString());
        // Kept so the test can show the click puts in a new engine rather than reusing the failed
        // one.
        RecordController failed = recorder.recorder;
        withoutAudio.performClick();
        assertFalse(windows(app).getViews().contains(dialog));
        assertTrue(recorder.recording);
        assertNotNull(recorder.recorder);
        assertTrue(recorder.recorder != failed);   // started again, without the microphone
        // Stops the restarted recording so the singleton is idle for later tests.
        recorder.stopRecord();
    }

    @Test
    public void systemRecorderWithoutAudioConfigLeavesMicrophoneOff() {
        File out = new File(RecordSettings.getSaveDir(), "f.mp4");
        out.getParentFile().mkdirs();
        // Builds the system recorder with the video config and a null audio config, then releases
        // it; its shadow shows whether MIC was set as the audio source.
        app.screenrecord2.ScreenRecorder r = new app.screenrecord2.ScreenRecorder(
                RecorderFactory.createVideoConfig(), null, out.getPath(), 320, null);
        r.release();
        assertFalse(shadowOf(r.mediaRecorder).getAudioSource() == MediaRecorder.AudioSource.MIC);
    }

    @Test
    public void microphoneFailureWithoutOverlayOpensDialogActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without overlay permission the failure must come up as an activity instead of an overlay
        // window.
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PrefsStore.prefs.edit().clear().commit();
        ScreenRecorder recorder = ScreenRecorder.Holder.instance;
        int rate = RecorderFactory.sampleRate;
        RecorderFactory.sampleRate = -1;
        Intent open = null;
        try {
            recorder.handleCapReqEvent(new IntentPayload(fakeGrant(app), 2, 0, null));
            for (int i = 0; i < 300 && open == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                open = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            RecorderFactory.sampleRate = rate;
            // Cleared here because this test never stops the recording it started.
            recorder.recording = false;
        }
        assertEquals(MicPermissionDlg.class.getName(), open.getComponent().getClassName());
        MicPermissionDlg dlg = Robolectric.buildActivity(MicPermissionDlg.class, open).setup().get();
        // The negative button must turn audio off in the record settings.
        dlg.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecordSettings.isVideoRecordWithAudio());
    }
}
