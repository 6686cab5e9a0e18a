/*
 * Drives one screenshot at a time through MediaProjection as a process-wide singleton.
 * requestCapture records the rotation and either launches CapReqActivity to obtain a grant or,
 * with a grant stored in AppUtils.pendingIntent, calls startProjection, which builds a one-image
 * RGBA ImageReader and a virtual display mirrored onto it. The first frame passes through
 * ImageAvailableListener and ImageProcessTask to an ImageCaptureThread, whose onBitmapReady caches
 * the bitmap, dispatches to save, share or edit by action, and releases reader, display and
 * projection. EventBus events deliver grants and permission results and cancel the 500 ms reset or
 * save tasks once the expected page shows.
 */
package app.capture.overlay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;

import app.action.ActionHelper;
import app.touch.modules.capture.events.ImageSavedEvent;
import app.touch.modules.capture.events.SettingsEvent;
import app.chooser.FloatDotManager;
import app.imagecapture.ImageCaptureThread;
import app.intent.model.IntentPayload;
import app.touch.main.capture.event.CapBitmapBuildEvent;
import app.touch.main.capture.event.CapPreBuildEvent;
import app.intent.model.IntentRecordB;
import app.intent.model.IntentRecordE;
import app.lifecycle.PrefsStore;
import app.popup.DeviceCapabilities;
import app.screenrecord.recorder.RecordSettings;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.share.ShareHelper;
import app.ui.display.ScreenUtils;
import app.util.AppUtils;

import com.briviren.lib.cap.screenshot.PermissionReqActivity;
import com.briviren.torderia.app.MpService;
import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapEditActivity;
import com.briviren.torderia.screenshot.CapReqActivity;
import com.briviren.torderia.screenshot.CapSaveService;
import com.briviren.torderia.screenshot.CapShareActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import torderia.service.NotificationChannels;

public class ScreenCapture implements ImageCaptureThread.BitmapCallback {
    /**
     * Created per capture in startProjection and closed and nulled by releaseResources;
     * createVirtualDisplay returns null while it is null.
     */
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public int densityDpi;
    /**
     * Rotation at request time; volatile because ImageProcessTask and handleBitmap compare it with
     * the current rotation and drop the capture on any change.
     */
    public volatile int rotation;
    public MediaProjection mediaProjection;
    public Handler handler;
    public MediaProjectionManager projectionManager;
    /**
     * Set by ImageProcessTask; cancelCapture and setCallback act on whichever thread is stored
     * here.
     */
    public ImageCaptureThread captureThread;
    /**
     * Cleared by requestCapture and set by ImageAvailableListener on the first frame, so later
     * frames from the same reader are ignored.
     */
    public volatile boolean imageInFlight;
    /**
     * Real screen size split by side length at construction so getWidth and getHeight can rebuild
     * the current orientation's size; neither side is refreshed afterwards.
     */
    public int shortSide;
    public int longSide;
    
    // 保存任务 - 延迟保存，截图页面显示时会被取消
    public Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // Saves whatever AppUtils.cachedBitmap holds at run time, using the configured quality
            // and format.
            CapSaveService.saveCapture(TouchApp.instance, AppUtils.cachedBitmap, CapSettings.getSaveQuality(), CapSettings.getSaveFormat());
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
        }
    };
    
    // 重置任务 - 如果截图请求页面未启动（cap_req_start未触发），则执行重置
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
        }
    };
    
    /**
     * Used on non-legacy devices for both 500 ms timeouts, after requestCapture and after
     * handleBitmap; both page events remove it, so whichever event arrives cancels the pending
     * instance.
     */
    public Runnable fallbackResetRunnable = new Runnable() {
        @Override
        public void run() {
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
        }
    };

    /**
     * Holder idiom: the constructor, and with it the EventBus registration, runs on first access
     * to instance.
     */
    public static class SingletonHolder {
        public static final ScreenCapture instance = new ScreenCapture();
    }

    /**
     * The handler is bound to the main looper, so every task posted here runs on the main thread.
     */
    private ScreenCapture() {
        EventBus.getDefault().register(this);
        handler = new Handler(Looper.getMainLooper());
        projectionManager = (MediaProjectionManager) TouchApp.instance.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        densityDpi = TouchApp.instance.getResources().getDisplayMetrics().densityDpi;
        final Point realScreenSize = ScreenUtils.getRealScreenSize(TouchApp.instance);
        // A 1080x2400 screen gives shortSide 1080 and longSide 2400 in either orientation.
        if (realScreenSize.x > realScreenSize.y) {
            shortSide = realScreenSize.y;
            longSide = realScreenSize.x;
        } else {
            shortSide = realScreenSize.x;
            longSide = realScreenSize.y;
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, Bundle bundle) {
        EventBus.getDefault().post(new CapBitmapBuildEvent());
        AppUtils.cachedBitmap = bitmap;
        try {
            if (bitmap != null) {
                handleBitmap(bundle);
            } else {
                FloatDotManager.SharedHolder.mainTabsHolder.reset();
                ActionHelper.reportStep(7);
            }
            releaseResources();
        } catch (Throwable t) {
            AppUtils.logErrorWithCaller("buildBitmap failed", t);
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
            ActionHelper.reportStep(8);
        }
    }

    /**
     * Returns null when either the projection or the reader is missing; otherwise mirrors the
     * display at the current getWidth by getHeight and the construction-time density onto the
     * reader's surface. The caller stores the result.
     */
    @TargetApi(21)
    public final synchronized VirtualDisplay createVirtualDisplay() {
        VirtualDisplay virtualDisplay = null;
        if (mediaProjection != null) {
            if (imageReader != null) {
                virtualDisplay =
                        mediaProjection.createVirtualDisplay("scap", getWidth(), getHeight(), densityDpi, 16, imageReader.getSurface(), null, null);
            } else {
                virtualDisplay = null;
            }
        }
        return virtualDisplay;
    }

    public final void handleBitmap(Bundle bundle) {
        // A rotation change since requestCapture discards the finished bitmap as well.
        if (rotation != ScreenUtils.getScreenRotation(TouchApp.instance)) {
            releaseResources();
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
            return;
        }
        boolean isLongshot;
        int action;
        // Without a bundle the action comes from CapSettings; with one, a missing "action" reads
        // as 0, which matches no case below but still schedules the delayed task and counts the
        // screenshot.
        if (bundle != null) {
            isLongshot = bundle.getBoolean("longshot", false);
            action = bundle.getInt("action");
        } else {
            action = CapSettings.getAction();
            isLongshot = false;
        }
        // Long shots save the cached bitmap right away and clear it, skipping the action switch,
        // the delayed tasks and the screenshot counter.
        if (isLongshot) {
                    if (AppUtils.cachedBitmap != null) {
                        CapSaveService.saveCapture(TouchApp.instance, AppUtils.cachedBitmap, CapSettings.getSaveQuality(), CapSettings.getSaveFormat());
                        AppUtils.cachedBitmap = null;
                    }
            return;
        }
        // 1: 保存, 2: 分享, 3: 编辑
        switch (action) {
            case 1:
                        // Without storage permission, request code 3 returns through
                        // handleCapPermissionEvent, which then posts the same LaunchTouchAppTask.
                        if (AppUtils.hasPermission(TouchApp.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            handler.post(new LaunchTouchAppTask(this));
                        } else {
                            PermissionReqActivity.launch(TouchApp.instance, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                ActionHelper.trackEvent("cap_success_save", null);
                break;
            case 2:
                CapShareActivity.start(TouchApp.instance, rotation);
                ActionHelper.trackEvent("cap_success_share", null);
                break;
            case 3:
                CapEditActivity.startWithRotation(TouchApp.instance, rotation);
                ActionHelper.trackEvent("cap_success_Edit", null);
                break;
        }
                
                // On legacy devices the bitmap is saved after 500 ms unless handleCapPageShowEvent
                // removes the task first; elsewhere only the floating state is reset after that
                // delay.
                if (DeviceCapabilities.isLegacyDevice()) {
                    handler.postDelayed(saveRunnable, 500L);
                } else {
                    handler.postDelayed(fallbackResetRunnable, 500L);
                }
        // Increments the stored screenshot count by reading it from PrefsStore, defaulting to 0,
        // and writing it back through AppSettings.
        AppSettings.putIntSetting("screenshot_cnt", PrefsStore.getIntPref("screenshot_cnt", 0) + 1);
    }

    /**
     * Picks the side by configuration orientation, e.g. 2400 in landscape and 1080 in portrait for
     * a 1080x2400 screen; getHeight returns the other side.
     */
    public final int getWidth() {
        return TouchApp.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? longSide : shortSide;
    }

    public final int getHeight() {
        return TouchApp.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? shortSide : longSide;
    }

    /**
     * Only a thread still running is flagged cancelled and has its resources released; a finished
     * thread is just dropped, leaving the reader and projection untouched.
     */
    public void cancelCapture() {
        if (captureThread != null) {
            if (captureThread.isAlive()) {
                        captureThread.cancelled = true;
                releaseResources();
                        FloatDotManager.SharedHolder.mainTabsHolder.reset();
            }
                    captureThread = null;
        }
    }

    /**
     * Closes the reader, then the display, then the projection. A projection shared with
     * ScreenRecorder is not stopped, only dereferenced, so a running recording keeps it.
     */
    public final synchronized void releaseResources() {
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            if (mediaProjection != ScreenRecorder.InstanceHolder.instance.getMediaProjection()) {
                mediaProjection.stop();
            }
            mediaProjection = null;
        }
    }
    /**
     * Captures with no bundle, so handleBitmap reads the action from CapSettings and never treats
     * it as a long shot.
     */
    public void requestCapture() {
        requestCapture(null);
    }

    /**
     * Brush save, called from a worker thread: the capture is requested on the main handler, since
     * the image reader needs a looper thread.
     */
    public void save(final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestCapture(bundle);
            }
        });
    }

    /**
     * Replaces the callback of the running capture thread; null drops its result.
     */
    public void setCallback(ImageCaptureThread.BitmapCallback callback) {
        // Does nothing while no capture thread has been stored.
        if (captureThread != null) {
            captureThread.callbackRef = new WeakReference<>(callback);
        }
    }

    @Subscribe
    public void handleCapPageShowEvent(IntentRecordB e) {
        // 截图页面已显示，取消延迟任务
        if (DeviceCapabilities.isLegacyDevice()) {
            handler.removeCallbacks(saveRunnable);
        } else {
            handler.removeCallbacks(fallbackResetRunnable);
        }
    }

    @Subscribe
    public void handleCapPermissionEvent(SettingsEvent event) {
        // The count matches the request codes passed to PermissionReqActivity.launch: 3 from
        // handleBitmap's save path, 4 from requestLongshot.
        if (event.count == 3) {
            if (AppUtils.hasPermission(TouchApp.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                handler.post(new LaunchTouchAppTask(this));
            } else {
                AppUtils.showToastRes(TouchApp.instance, R.string.capture_denied, Toast.LENGTH_SHORT);
            }
        } else if (event.count == 4) {
            // A missing result map or entry is treated as not granted.
            final Boolean granted = event.settings != null ? event.settings.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) : null;
            if (granted!=null&& granted) {
                requestLongshot();
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleCapReqEvent(final IntentPayload payload) {
        // Only category 1 carries a projection grant; storing it in AppUtils.pendingIntent lets
        // later requestCapture calls skip the request page.
        if (payload.category == 1) {
            if ((AppUtils.pendingIntent = payload.intent) != null) {
                startProjection(payload.bundle);
            } else {
                FloatDotManager.SharedHolder.mainTabsHolder.reset();
                ActionHelper.reportStep(9);
            }
        }
    }


    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleCapReqStartEvent(IntentRecordE e) {
        // Runs when the request page starts, cancelling the reset that requestCapture scheduled.
        if (DeviceCapabilities.isLegacyDevice()) {
            handler.removeCallbacks(resetRunnable);
        } else {
            handler.removeCallbacks(fallbackResetRunnable);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleCapSavedEvent(ImageSavedEvent event) {
        ActionHelper.reportCapSuccess();
        // A notification is posted only when the cap_nc preference is on and both the bitmap and
        // the path are present.
        if (PrefsStore.getBooleanPref("cap_nc", false)) {
            Context context = TouchApp.instance;
            Bitmap bitmap = event.bitmap;
            String path = event.path;
            if (bitmap != null && path != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    NotificationCompat.Builder builder = NotificationChannels.buildNotification(context, false);
                    builder.setLargeIcon(bitmap);
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon((Bitmap) null));
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setContentTitle(context.getString(R.string.nc_cap_saved));
                    builder.setContentText(context.getString(R.string.click_view));
                    builder.setAutoCancel(true);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = ShareHelper.getShareUri(context, path, 'I');
                    intent.setDataAndType(uri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Each notification gets a fresh request code, so a new PendingIntent does not
                    // replace an earlier notification's intent.
                    builder.setContentIntent(PendingIntent.getActivity(context, ++CapConstants.pendingRequestCode, intent, 134217730 | PendingIntent.FLAG_IMMUTABLE));
                    Notification notification = builder.build();
                    // A new id each time keeps earlier saved-shot notifications instead of
                    // replacing them.
                    notificationManager.notify(++NotificationChannels.notificationId, notification);
                }
            }
        }
    }

    public void requestCapture(Bundle bundle) {
        int action = CapSettings.getAction();
        if (action == 1) {
        }
        ActionHelper.trackEvent("cap", null);
        // Records the rotation that later stages compare against and re-arms the first-frame gate.
        rotation = ScreenUtils.getScreenRotation(TouchApp.instance);
        imageInFlight = false;
        // Without a stored grant, CapReqActivity is launched and the 500 ms reset covers the case
        // where it never starts.
        if (AppUtils.pendingIntent == null) {
            CapReqActivity.launchWithExtras(TouchApp.instance, bundle);
            if (DeviceCapabilities.isLegacyDevice()) {
                handler.postDelayed(resetRunnable, 500L);
            } else {
                handler.postDelayed(fallbackResetRunnable, 500L);
            }
        } else {
            startProjection(bundle);
        }
    }

    @TargetApi(21)
    public final synchronized void startProjection(Bundle bundle) {
        EventBus.getDefault().post(new CapPreBuildEvent());

        // One-image RGBA reader at the current orientation's size, created before any projection
        // check below.
        imageReader = ImageReader.newInstance(getWidth(), getHeight(), PixelFormat.RGBA_8888, 1);
        imageReader.setOnImageAvailableListener(new ImageAvailableListener(this, bundle), null);

        // A previous projection owned by ScreenRecorder stays set, and the null check below then
        // takes the step-2 reset branch; any other previous projection is stopped and dropped.
        if (mediaProjection != null) {
            if (mediaProjection != ScreenRecorder.InstanceHolder.instance.getMediaProjection()) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        }
        if (AppUtils.pendingIntent != null) {

            ActionHelper.trackEvent("cap_success_mp", null);
            if (mediaProjection == null) {
                // 录屏已持有 MediaProjection 时复用该实例
                if (ScreenRecorder.InstanceHolder.instance.getMediaProjection() != null) {
                    mediaProjection = ScreenRecorder.InstanceHolder.instance.getMediaProjection();
                }else {
                    try {
                        // While the recording service runs, the capture is handed to MpService
                        // with the bundle and this call ends without creating a virtual display.
                        if (RecordSettings.isRecordingServiceRunning(TouchApp.instance)) {
                                MpService.start(TouchApp.instance, 1, bundle);
                            return;
                        }
                        // RESULT_OK matches the stored grant intent.
                        mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, AppUtils.pendingIntent);
                    } catch (IllegalStateException e) {
                        // An IllegalStateException discards the stored grant and restarts through
                        // requestCapture with no bundle, which then launches CapReqActivity for a
                        // fresh grant.
                        ActionHelper.reportStep(1);
                        AppUtils.pendingIntent = null;
                            SingletonHolder.instance.requestCapture();
                        return;
                    } catch (Exception e2) {
                        // Other exceptions are only logged; mediaProjection stays null and the
                        // step-11 branch below resets.
                        AppUtils.logError(e2);
                    }
                }

                if (mediaProjection != null) {
                    // A null display means no frame will reach the reader, so the floating state
                    // is reset here.
                    virtualDisplay = createVirtualDisplay();
                    if (virtualDisplay == null) {
                        FloatDotManager.SharedHolder.mainTabsHolder.reset();
                        ActionHelper.reportStep(12);
                    }
                } else {
                    FloatDotManager.SharedHolder.mainTabsHolder.reset();
                    ActionHelper.reportStep(11);
                }
            } else {
                FloatDotManager.SharedHolder.mainTabsHolder.reset();
                ActionHelper.reportStep(2);
            }
        } else {
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
            ActionHelper.reportStep(3);
        }
    }

    /**
     * Needs storage permission first; when it is missing, the request code 4 result re-enters here
     * through handleCapPermissionEvent once granted. Otherwise it requests a capture whose bundle
     * marks it as a long shot, which handleBitmap saves directly.
     */
    public void requestLongshot() {
        if (!AppUtils.hasPermission(TouchApp.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionReqActivity.launch(TouchApp.instance, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
            return;
        }
        Bundle h = new Bundle();
        h.putBoolean("longshot", true);
        requestCapture(h);
    }
}
