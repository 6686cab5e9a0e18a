/*
 * Runs screen recording through MediaProjection as a single shared instance. requestCapture either
 * asks for a capture grant through CapReqActivity, answered in handleCapReqEvent, or goes straight
 * to checkPermissionAndStart. The permission answer comes back in handlePermissionReqEvent, and
 * both paths end in startRecord, which builds a RecordController from RecorderFactory. stopRecord
 * finishes that controller, releases the projection, shows the result popup and posts the output
 * path. Screen-off broadcasts, shakes and the projection callback can each end a recording, and
 * the shared recording flag gates stopRecord.
 */
package app.screenrecord.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.briviren.lib.cap.screenshot.PermissionReqActivity;
import com.briviren.torderia.app.MpService;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.config.ConfigProvider;
import com.briviren.torderia.screenshot.CapReqActivity;
import com.briviren.torderia.screenshot.MicPermissionDlg;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppUtils;
import app.lifecycle.AppContextProvider;
import app.lifecycle.PrefsStore;
import app.popup.DeviceCapabilities;
import app.ui.display.IntentUtils;
import app.action.ActionHelper;
import app.settings.AppSettings;
import app.chooser.FloatDotManager;
import app.camera.SrCameraWindow;
import app.shake.ShakeDetector;
import app.screenrecord.RecordController;
import app.screenrecord.RecordCallback;
import app.intent.model.IntentPayload;
import app.popup.WindowTypes;
import app.report.ErrorReporter;
import app.touch.modules.capture.events.SettingsEvent;
import h.d.b.b.dialog.config.DialogParams;
import h.d.b.b.dialog.view.FloatDialog;
import media.encoder.surface.EncoderSurfaceException;

/**
 * Acts as the ShakeDetector callback; the detector only exists when a SensorManager was available.
 */
public class ScreenRecorder implements ShakeDetector.ShakeCallback {

    public MediaProjectionManager projectionManager;

    /**
     * Controller of the current recording: set in startRecord and set to null in stopRecord after
     * stop and release.
     */
    public RecordController recorder;
    /**
     * Main-looper handler used for the projection callback, the retry after a failed grant, the
     * mic dialog and the result toast.
     */
    public Handler handler;

    /**
     * Shared with the receiver and the callbacks. It is set true before the projection is obtained
     * and false when no projection results, when the projection stops, or in stopRecord, which
     * returns early while it is false.
     */
    public volatile boolean recording;
    /**
     * Screen density, read once in the constructor and passed to RecorderFactory.
     */
    public int densityDpi;

    /**
     * Time of the previous shake with the screen on, in ms since the epoch; it starts at 0, so the
     * first shake always passes the 2000 ms gap.
     */
    public long lastShakeTime;

    public Vibrator vibrator;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    /**
     * Popup for the last result; Home and recent-apps presses dismiss it and clear this field.
     */
    public ResultPopup resultWindow;

    /**
     * Watches ConfigProvider.contentUri and every URI below it.
     */
    public ContentObserver settingsObserver;
    public PowerManager powerManager;
    public SensorManager sensorManager;
    /**
     * Null when no SensorManager was available, which is why every shake-related task checks it
     * first.
     */
    public ShakeDetector shakeDetector;

    /**
     * Holds the one instance, created when this nested class is first initialized; Holder and
     * SingletonHolder expose the same object under other names.
     */
    public static class InstanceHolder {
        public static final ScreenRecorder instance = new ScreenRecorder();
    }

    public static class Holder {
        public static final ScreenRecorder instance = InstanceHolder.instance, INSTANCE = instance;
    }

    public static class SingletonHolder {
        public static final ScreenRecorder instance = InstanceHolder.instance, INSTANCE = instance;
    }

    /**
     * Handles the broadcasts registered in the constructor; screen-on and the hide action are only
     * logged.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppUtils.logWithCaller("onReceive,action=" + action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Sensor teardown runs on its own thread, and SensorStopTask locks the detector so
                // it cannot overlap a SensorStartTask.
                new Thread(new SensorStopTask(ScreenRecorder.this)).start();
                FloatDotManager.InstanceHolder.instance.dismissPanel();
                //熄屏前先停止录屏
                if (recording && !RecordSettings.isContinueScreenOff()) {
                    stopRecord();
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Only the "homekey" and "recentapps" reasons are handled; Home also hides the
                // float dot panel.
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    //home
                    FloatDotManager.InstanceHolder.instance.dismissPanel();
                    if (resultWindow != null) {
                        resultWindow.dismiss();
                        resultWindow = null;
                    }
                } else if ("recentapps".equals(reason)) {
                    if (resultWindow != null) {
                        resultWindow.dismiss();
                        resultWindow = null;
                    }
                }
            }
        }
    };

    /**
     * Called when the projection stops, including through stopRecord; it clears the flag and posts
     * state 3, the same state posted when no projection could be obtained.
     */
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            recording = false;
            EventBus.getDefault().post(new RecordStateEvent(3));
        }
    };

    /**
     * Runs once, from InstanceHolder's initializer, and uses the application context for every
     * registration and system service.
     */
    public ScreenRecorder() {
        EventBus.getDefault().register(this);
        IntentFilter screenReceiverFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // The hide action is only registered on devices that report support for it.
        if(DeviceCapabilities.supportsFloatWindowHide()) {
            screenReceiverFilter.addAction("FLOAT_WINDOW_CHANGE_TO_HIDE");
        }
        AppContextProvider.getContext().registerReceiver(screenReceiver, screenReceiverFilter);

        ContentResolver cr = AppContextProvider.getContext().getContentResolver();
        // The field is still null in a new instance, so the observer is always created here, with
        // its onChange posted to the main looper.
        if (settingsObserver == null) {
            settingsObserver = new ConfigObserver(this, new Handler(Looper.getMainLooper()));
        }
        // notifyForDescendants is true, so a change to any key URI under contentUri reaches
        // ConfigObserver.onChange.
        cr.registerContentObserver(ConfigProvider.contentUri, true, settingsObserver);

        projectionManager = (MediaProjectionManager) AppContextProvider.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        handler = new Handler(Looper.getMainLooper());

        Resources resources = AppContextProvider.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        densityDpi = metrics.densityDpi;

        powerManager = (PowerManager) AppContextProvider.getContext().getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) AppContextProvider.getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            shakeDetector = new ShakeDetector(this);
        }
        if (shakeDetector != null) {
            // The stored sensitivity (default 2) picks the threshold: 1 gives 11, 3 gives 15, and
            // 2 or anything else gives 13.
            int level = PrefsStore.getIntPref("shake_sensitivity", 2);
            int threshold;
            switch (level) {
                case 1:
                    threshold = 11;//灵敏
                    break;

                case 3:
                    threshold = 15;//迟钝
                    break;

                case 2:
                default:
                    threshold = 13;//默认
                    break;
            }
            shakeDetector.threshold = threshold;
        }
    }

    /**
     * Ignores its argument and returns the application context.
     */
    public static Context getContext(ScreenRecorder recorder) {
        return AppContextProvider.getContext();
    }

    /**
     * Needs the capture grant in AppUtils.pendingIntent, which handleCapReqEvent sets;
     * audioEnabled is passed on to RecorderFactory.
     */
    @TargetApi(21)
    public void startRecord(boolean audioEnabled) {
        // Without a grant no projection can be built, so the attempt is logged and dropped and
        // recording is left unchanged.
        if (AppUtils.pendingIntent == null) {
            ErrorReporter.logScreenRecordError("mpIntent_null", null);
            return;
        }
        // Any earlier projection is stopped first, so only one is active at a time.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // Set before the projection is obtained so that stopRecord, on the IllegalStateException
        // path, does not return early.
        recording = true;
        try {
            // When the recording service is running, the work goes to MpService.start with 2 and
            // this method ends here.
            if (RecordSettings.isRecordingServiceRunning(AppContextProvider.getContext())) {
                MpService.start(AppContextProvider.getContext(), 2, null);
                return;
            }
            mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, AppUtils.pendingIntent);
        } catch (IllegalStateException e) {
            // The grant is discarded and any partial recording stopped. requestCapture then runs
            // 300 ms later, and because pendingIntent is now null it asks for a new grant.
            ErrorReporter.logScreenRecordError("illegal_ex", null);
            stopRecord();
            AppUtils.pendingIntent = null;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCapture();
                }
            }, 300);
            return;
        } catch (Exception e) {
            // Other exceptions are only logged; mediaProjection stays null, so the else branch
            // below clears the flag and posts state 3.
            AppUtils.logError(e);
        }

        if (mediaProjection != null) {
            // The callback is registered with the main handler, so projectionCallback.onStop runs
            // on the main thread.
            mediaProjection.registerCallback(projectionCallback, handler);
            recorder = RecorderFactory.createRecorder(AppContextProvider.getContext(), mediaProjection, densityDpi, audioEnabled);
            // The callback only reports errors. An EncoderSurfaceException leads to the microphone
            // dialog on the main thread, any other non-null error is logged, and a null error does
            // nothing.
            recorder.setCallback(new RecordCallback() {
                @Override
                public void onStop(Throwable error) {
                    AppUtils.logWithCaller("");
                    if (error instanceof EncoderSurfaceException) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The floating dialog needs overlay permission; without it, or
                                // when show() returns false, the MicPermissionDlg activity is
                                // launched instead.
                                if (WindowTypes.canDrawOverlays(AppContextProvider.getContext())) {
                                    DialogParams.Builder builder = new DialogParams.Builder();
                                    builder.contentType = 4;
                                    builder.cancelOnTouchOutside = false;
                                    builder.title = getStringRes(R.string.tip);
                                    builder.message = getStringRes(R.string.mic_dlg_msg);
                                    builder.backgroundRes = R.drawable.float_dlg_bg;
                                    builder.dismissOnNegative = true;
                                    builder.dismissOnPositive = true;
                                    builder.dismissOnNeutral = true;
                                    builder.positiveText = getStringRes(R.string.mic_dlg_btn3);
                                    builder.neutralText = getStringRes(R.string.mic_dlg_btn1);
                                    builder.negativeText = getStringRes(R.string.mic_dlg_btn2);
                                    builder.buttonListener = new MicDialogListener(ScreenRecorder.this);
                                    DialogParams params = new DialogParams(builder);
                                    FloatDialog dialog = new FloatDialog(AppContextProvider.getContext(), params);
                                    boolean show = dialog.show();
                                    if (show) {
                                        ActionHelper.trackEvent("micDlgShow", null);
                                    } else {
                                        IntentUtils.launchActivity(AppContextProvider.getContext(), MicPermissionDlg.class);
                                    }
                                } else {
                                    IntentUtils.launchActivity(AppContextProvider.getContext(), MicPermissionDlg.class);
                                }
                            }
                        });
                    } else if (error != null) {
                        ErrorReporter.logScreenRecordError("onStop", error);
                    }
                }
            });
            recorder.start();
            // Shake listening starts, on its own thread, only when shake-to-stop is enabled.
            if (RecordSettings.isShakeStopEnabled()) {
                new Thread(new SensorStartTask(ScreenRecorder.this)).start();
            }
            // The vibrator is fetched once and cached; a failed vibrate is ignored so it cannot
            // stop the recording from starting.
            if (vibrator == null) {
                vibrator = (Vibrator) AppContextProvider.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                try {
                    vibrator.vibrate(60);
                } catch (Throwable e) {
                }
            }
            // State 1 is posted only after the controller has started.
            EventBus.getDefault().post(new RecordStateEvent(1));
        } else {
            recording = false;
            EventBus.getDefault().post(new RecordStateEvent(3));
        }
    }

    /**
     * Reads the projection from the controller rather than from the mediaProjection field; it is
     * null when there is no controller.
     */
    public MediaProjection getMediaProjection() {
        return recorder == null ? null : recorder.getMediaProjection();
    }

    public final String getStringRes(int resId){
        return AppContextProvider.getContext().getString(resId);
    }

    /**
     * Shakes are ignored while the screen is off. A shake stops a recording only when
     * shake-to-stop is on and more than 2000 ms have passed since the previous shake. Because
     * lastShakeTime is updated on every shake with the screen on, in a burst of shakes under 2 s
     * apart only the first can stop the recording.
     */
    public void onShake() {
        long interval = System.currentTimeMillis() - lastShakeTime;
        AppUtils.logWithCaller("hearShake,interval = " + interval);
        //屏幕是否点亮
        if (powerManager != null && !powerManager.isScreenOn()) {
            return;
        }
        //两次摇晃间隔至少2秒
        if (interval > 2000) {
            if (recording && RecordSettings.isShakeStopEnabled()) {
                stopRecord();
            }
        }
        lastShakeTime = System.currentTimeMillis();
    }

    public boolean isRecording() {
        return recorder != null && recorder.isPaused();
    }

    //检查权限并开始录像
    public final void checkPermissionAndStart() {
        // Storage permission is always required, and the microphone only when audio recording is
        // enabled. Missing permissions go to PermissionReqActivity with 1, the value
        // handlePermissionReqEvent checks for.
        if (RecordSettings.isVideoRecordWithAudio()) {//带录音录制
            if (AppUtils.hasPermission(AppContextProvider.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                AppUtils.hasPermission(AppContextProvider.getContext(), Manifest.permission.RECORD_AUDIO)) {
                startRecord(true);
            } else {
                PermissionReqActivity.launch(AppContextProvider.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
            }
        } else {
            if (AppUtils.hasPermission(AppContextProvider.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startRecord(false);
            } else {
                PermissionReqActivity.launch(AppContextProvider.getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Without a grant, CapReqActivity is launched and the grant comes back as IntentPayload category
     * 2. The float dot is shown again after 100 ms.
     */
    public void requestCapture() {
        ActionHelper.trackEvent("screenRecord", null);
        if (AppUtils.pendingIntent == null) {
            CapReqActivity.launch(AppContextProvider.getContext());
            handler.postDelayed(delayedStartTask, 100);
        } else {
            checkPermissionAndStart();
        }
    }

    public Runnable delayedStartTask=new Runnable() {
        @Override
        public void run() {
            FloatDotManager.InstanceHolder.instance.showDotSafely();
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapReqEvent(IntentPayload payload) {
        // Only category 2 carries a capture grant, and a null intent is ignored.
        if (payload.category == 2) {
            AppUtils.pendingIntent = payload.intent;
            if (AppUtils.pendingIntent != null) {
                checkPermissionAndStart();
            }
        }
    }

    /**
     * 权限返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePermissionReqEvent(SettingsEvent event) {
        // Only the answer to request code 1 is handled. A storage denial aborts, while a
        // microphone denial shows a toast and records without audio.
        if (event.count == 1) {
            Map<String, Boolean> result = event.settings;
            // A missing entry counts as denied, the same as false.
            Boolean sd = result.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (sd != null && sd) {
                boolean audio = RecordSettings.isVideoRecordWithAudio();
                if (audio) {
                    Boolean mic = result.get(Manifest.permission.RECORD_AUDIO);
                    if (mic == null || !mic) {
                        //不带音录像
                        audio = false;
                        AppUtils.showToastRes(AppContextProvider.getContext(), R.string.sr_no_record_permission, 0);
                    }
                }
                startRecord(audio);
            } else {
                ErrorReporter.logScreenRecordError("sd_permission_reject", null);
                AppUtils.showToastRes(AppContextProvider.getContext(), R.string.failed_to_get_record_permission, 0);
            }
        }
    }

    /**
     * Does nothing unless recording is true. Otherwise it dismisses the camera window, finishes
     * the controller, releases the projection and virtual display, clears the flag and stops shake
     * listening on another thread.
     */
    @TargetApi(21)
    public void stopRecord() {
        if (!recording) {
            return;
        }
        if (SrCameraWindow.instance != null) {
            SrCameraWindow.instance.dismiss();
        }

        if (recorder != null) {
            // The path is read before stop and release because the controller is dropped right
            // after.
            String outPutPath = recorder.getOutputPath();
            recorder.stop();
            recorder.release();
            recorder = null;
            // A null path means there is no file to report: it is logged as dest_null and the
            // counter is not increased.
            if (outPutPath != null) {
                EventBus.getDefault().post(new RecordResultEvent(outPutPath));
                AppUtils.scanMediaFile(AppContextProvider.getContext(), outPutPath);
                try {
                    // The popup is added straight to the window manager. Any failure in building
                    // or adding it falls back to a toast on the main thread, after the result
                    // event and media scan have already run.
                    ResultPopup resultPopup = new ResultPopup(AppContextProvider.getContext(), outPutPath);
                    resultWindow=resultPopup;
                    if (resultPopup.rootView.getParent() == null) {
                        resultPopup.windowManager.addView(resultPopup.rootView, resultPopup.layoutParams);
                        ActionHelper.trackEvent("sr_result_win_show", null);
                    }
                    // A failed EventBus registration is ignored, so the popup stays shown.
                    try {
                        EventBus.getDefault().register(resultPopup);
                    } catch (Throwable e) {
                    }
                    ActionHelper.trackEvent("screenRecord_success", null);
                } catch (Throwable e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToastRes(ScreenRecorder.getContext(ScreenRecorder.this), R.string.sr_result_title, 0);
                        }
                    });

                }
                // Counts recordings that produced a path, for example 4 becomes 5; it reads
                // through PrefsStore and writes through AppSettings under the same key.
                int pref = PrefsStore.getIntPref("screenrecord_cnt", 0);
                AppSettings.putIntSetting("screenrecord_cnt", pref + 1);
            } else {
                ErrorReporter.logScreenRecordError("dest_null", null);
            }
        }

        // Stopping the projection also fires projectionCallback.onStop, which posts state 3.
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        recording = false;
        new Thread(new SensorStopTask(ScreenRecorder.this)).start();
    }
}
