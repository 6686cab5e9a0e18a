/*
 * Shows a floating popup with a live camera preview that can be moved or resized, switched between
 * front and back lenses, and closed. When the texture view's surface becomes available, openCamera
 * picks a camera and preview size, takes the one-permit cameraLock and opens the device; the
 * device callback builds a preview request and creates a session, and SessionStateCallback starts
 * the repeating preview. closeCamera and dismiss tear this down, while show and dismiss start and
 * stop the background handler thread and the screen-off receiver. A main-looper handler carries
 * two delayed messages: 1 fades the controls out after 4 s, and 2 refreshes the preview transform
 * after size changes. Only one window exists at a time, through the static instance.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Range;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.srcamera.SrCameraPermissionActivity;
import com.briviren.torderia.srcamera.SrCameraRootLayout;
import com.briviren.torderia.srcamera.SrTextureView;

import app.anim.Interpolators;
import app.lifecycle.WeakCallbackHandler;
import app.popup.BasePopup;
import app.analytics.Analytics;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.ui.display.ScreenUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SrCameraWindow extends BasePopup implements View.OnClickListener, TextureView.SurfaceTextureListener, SrCameraRootLayout.ScrollCallback, Handler.Callback {
    /**
     * The single live window; show(Context) returns early while it is set, and dismiss clears it
     * so a later call can create a new one.
     */
    public static SrCameraWindow instance;
    /**
     * Set only when the scan in openCamera finds a camera with the wanted lens facing and a stream
     * map.
     */
    public String cameraId;
    /**
     * Last fade-out animation; together with showAnimator its running state keeps taps and
     * auto-hide from starting a fade while another plays.
     */
    public Animator hideAnimator;
    /**
     * Chosen by chooseOptimalSize; used both as the surface buffer size in onOpened and in the
     * transform math.
     */
    public Size previewSize;
    public Animator showAnimator;
    /**
     * Last surface size from the texture listener; reused to reopen the camera on a lens switch
     * and for the delayed transform refresh.
     */
    public int surfaceHeight;
    public int surfaceWidth;
    /**
     * One permit: openCamera takes it before opening, a device callback (opened, disconnected or
     * error) gives it back, and closeCamera takes and returns it, so closing waits for a pending
     * open to report.
     */
    public Semaphore cameraLock = new Semaphore(1);
    /**
     * Main-looper handler for message 1 (auto-hide) and message 2 (transform refresh).
     */
    public Handler uiHandler;
    /**
     * Thread whose looper runs the camera device and capture callbacks; created in show and
     * stopped in dismiss.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public CameraDevice cameraDevice;
    /**
     * Preview request builder created in onOpened and built into previewRequest in
     * SessionStateCallback.onConfigured.
     */
    public CaptureRequest.Builder requestBuilder;
    public CaptureRequest previewRequest;
    public CameraCaptureSession captureSession;
    public SrCameraRootLayout rootLayout;
    public View closeButton;
    public View switchButton;
    public View sizeButton;
    public SrTextureView textureView;
    /**
     * Set once the texture surface exists; the switch button does nothing before that.
     */
    public boolean surfaceReady;
    /**
     * Capture progress state, assigned only by captureCallback; at 0 or 4 capture results leave it
     * unchanged.
     */
    public int captureState = 0;
    /**
     * Read from the camera characteristics in openCamera to decide whether width and height swap.
     */
    public int sensorOrientation;
    /**
     * Compared with LENS_FACING, where 0 is the front lens and 1 the back; flipped by the switch
     * button.
     */
    public int lensFacing = 0;
    /**
     * Resize bounds, -1 until the first resize step, then recomputed from the screen size on every
     * resize step.
     */
    public int minWidth = -1;
    public int minHeight = -1;
    public int maxWidth = -1;
    public int maxHeight = -1;
    public int[] displaySize;
    /**
     * When true, moveWindow changes the window size instead of its position.
     */
    public boolean resizeMode;
    /**
     * Device callbacks run on backgroundHandler, and every one of them returns the permit that
     * openCamera took.
     */
    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {
        @Override // android.hardware.camera2.CameraDevice.StateCallback
        public void onOpened(CameraDevice cameraDevice) {
            String message = "onOpened,cameraDevice=" + cameraDevice;
            // The permit is returned first, so a waiting closeCamera or openCamera can proceed
            // even if the request setup below throws.
            SrCameraWindow.this.cameraLock.release();
            SrCameraWindow.this.cameraDevice = cameraDevice;
            try {
                // Sizing the buffer to previewSize makes the surface one of the sizes the camera
                // reported for SurfaceTexture output, which the transform math also assumes.
                SurfaceTexture surfaceTexture = SrCameraWindow.this.textureView.getSurfaceTexture();
                surfaceTexture.setDefaultBufferSize(SrCameraWindow.this.previewSize.getWidth(), SrCameraWindow.this.previewSize.getHeight());
                Surface surface = new Surface(surfaceTexture);
                // Template 1 is the preview template; auto-exposure uses the range from
                // chooseFpsRange and stays unlocked, and AF starts in auto mode, later switched to
                // continuous-picture in SessionStateCallback.
                SrCameraWindow.this.requestBuilder = SrCameraWindow.this.cameraDevice.createCaptureRequest(1);
                SrCameraWindow.this.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, SrCameraWindow.this.chooseFpsRange());
                SrCameraWindow.this.requestBuilder.set(CaptureRequest.CONTROL_AE_LOCK, false);
                SrCameraWindow.this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                SrCameraWindow.this.requestBuilder.addTarget(surface);
                // The single preview surface is the only session output; SessionStateCallback
                // stores the session and starts the repeating request once it is configured.
                ArrayList<Surface> outputs = new ArrayList<>(1);
                outputs.add(surface);
                SrCameraWindow.this.cameraDevice.createCaptureSession(outputs, new SessionStateCallback(SrCameraWindow.this), null);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        // A disconnected device is returned, closed and cleared the same way as on error, but
        // without a toast or an analytics event.
        @Override // android.hardware.camera2.CameraDevice.StateCallback
        public void onDisconnected(CameraDevice cameraDevice) {
            String message = "onDisconnected,cameraDevice=" + cameraDevice;
            SrCameraWindow.this.cameraLock.release();
            cameraDevice.close();
            SrCameraWindow.this.cameraDevice = null;
        }

        @Override // android.hardware.camera2.CameraDevice.StateCallback
        public void onError(CameraDevice cameraDevice, int error) {
            String message = "onError,cameraDevice=" + cameraDevice + ",error=" + error;
            Analytics.logEvent("sr_camera_error", null);
            // Error 1 means the camera is in use elsewhere and gets its own message; codes 2 to 5
            // share the generic open-error toast, and other codes show nothing.
            if (error == 1) {
                AppUtils.showToast(SrCameraWindow.this.context, R.string.camera_in_use, 0);
            } else if (error == 2 || error == 3 || error == 4 || error == 5) {
                AppUtils.showToast(SrCameraWindow.this.context, R.string.camera_open_error, 0);
            }
            // Clearing cameraDevice here means a late onConfigured sees null and skips the
            // repeating request.
            SrCameraWindow.this.cameraLock.release();
            cameraDevice.close();
            SrCameraWindow.this.cameraDevice = null;
        }
    };
    /**
     * Receives partial and complete results of the repeating preview request; both go through
     * processCaptureResult.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        // Advances the capture state from the reported auto-focus / auto-exposure states
        private void processCaptureResult(CaptureResult result) {
            // State 1 moves to 4 once AF state is 4 or 5 and AE state is 2 or missing; state 2
            // moves to 3 when AE state is 4, 5 or missing; state 3 moves to 4 when AE state is
            // anything but 5. E.g. at state 2 a result with AE state 5 gives 3, and a following
            // result with AE state 2 gives 4.
            int state = SrCameraWindow.this.captureState;
            if (state != 1) {
                Integer aeState;
                if (state != 2) {
                    if (state == 3 && ((aeState = result.get(CaptureResult.CONTROL_AE_STATE)) == null || aeState.intValue() != 5)) {
                        SrCameraWindow.this.captureState = 4;
                        return;
                    }
                    return;
                }
                aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                if (aeState == null || aeState.intValue() == 5 || aeState.intValue() == 4) {
                    SrCameraWindow.this.captureState = 3;
                    return;
                }
                return;
            }
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
            if (afState != null && (4 == afState.intValue() || 5 == afState.intValue())) {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                if (aeState == null || aeState.intValue() == 2) {
                    SrCameraWindow.this.captureState = 4;
                }
            }
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
            processCaptureResult(totalCaptureResult);
        }

        @Override // android.hardware.camera2.CameraCaptureSession.CaptureCallback
        public void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {
            processCaptureResult(captureResult);
        }
    };
    /**
     * Dismisses the window, and with it the camera, when the screen turns off; registered in show
     * and unregistered in dismiss.
     */
    public BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && "android.intent.action.SCREEN_OFF".equals(action)) {
                    SrCameraWindow.this.dismiss();
                }
            }
        }
    };

    // Orders sizes by their area
    public static class SizeComparator implements Comparator {
        @Override // java.util.Comparator
        public int compare(Object first, Object second) {
            Size size = (Size) first;
            Size otherSize = (Size) second;
            // Areas are multiplied as long, so large sizes cannot overflow int; e.g. 1920x1080
            // against 1280x720 gives signum(2073600 - 921600) = 1.
            return Long.signum(((long) size.getWidth() * size.getHeight()) - ((long) otherSize.getWidth() * otherSize.getHeight()));
        }
    }

    public SrCameraWindow(Context context) {
        super(context);
    }

    /**
     * Drops any pending message 1, so a delayed fade-out cannot fire during a drag or while a fade
     * is already handled.
     */
    public final void cancelAutoHide() {
        this.uiHandler.removeMessages(1);
    }

    // Picks the smallest size with the aspect ratio of aspectSize that covers the target,
    // else the largest smaller one, within the given maximum
    public static Size chooseOptimalSize(Size[] choices, int targetWidth, int targetHeight, int maxWidth, int maxHeight, Size aspectSize) {
        // Example: choices 1920x1080, 1280x720 and 640x480, target 800x600, max 1920x1080, aspect
        // 4000x2250: 640x480 fails the ratio test (480 is not 640*2250/4000 = 360), both others
        // cover the target, so the smaller one, 1280x720, is returned.
        ArrayList bigEnough = new ArrayList();
        ArrayList notBigEnough = new ArrayList();
        int width = aspectSize.getWidth();
        int height = aspectSize.getHeight();
        for (Size option : choices) {
            // The ratio test uses integer division, so a size passes only when its height equals
            // its width times the aspect height divided by the aspect width, after truncation.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == (option.getWidth() * height) / width) {
                if (option.getWidth() >= targetWidth && option.getHeight() >= targetHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            return (Size) Collections.min(bigEnough, new SizeComparator());
        }
        if (notBigEnough.size() > 0) {
            return (Size) Collections.max(notBigEnough, new SizeComparator());
        }
        // When no size passes the maximum and ratio tests, the first entry is returned, so choices
        // must not be empty.
        return choices[0];
    }

    public final void closeCamera() {
        try {
            // acquire blocks until a pending open has reported through a device callback, so the
            // session and device are not closed while an open is in flight.
            this.cameraLock.acquire();
            if (this.captureSession != null) {
                // The session is closed before the device it belongs to.
                this.captureSession.close();
                this.captureSession = null;
            }
            CameraDevice cameraDevice = this.cameraDevice;
            if (cameraDevice != null) {
                cameraDevice.close();
                this.cameraDevice = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            // Unlike openCamera, the permit is returned right here, because closing leaves no
            // callback that would return it.
            this.cameraLock.release();
        }
    }

    // Chooses the range with the lowest upper bound that still reaches 10 fps
    public final Range<Integer> chooseFpsRange() {
        CameraManager cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        // Returns null when the camera service, the characteristics or the range list cannot be
        // obtained.
        if (cameraManager == null) {
            return null;
        }
        try {
            Range[] ranges = (Range[]) cameraManager.getCameraCharacteristics(this.cameraId).get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            Range best = null;
            if (ranges == null) {
                return null;
            }
            // Example: ranges [15,15], [7,30], [30,30] and [5,8] have upper bounds 15, 30, 30 and
            // 8; 8 is below 10 and 15 is the lowest of the rest, so [15,15] is chosen. If every
            // upper bound is below 10, the first range is returned.
            for (Range candidate : ranges) {
                int intValue = ((Integer) candidate.getUpper()).intValue();
                if (intValue >= 10 && (best == null || intValue < ((Integer) best.getUpper()).intValue())) {
                    best = candidate;
                }
            }
            return best == null ? ranges[0] : best;
        } catch (CameraAccessException e) {
            return null;
        }
    }

    public final void fadeOutControls() {
        // Does nothing while a show or hide fade runs or when the controls are already hidden, so
        // two fades never run on the same buttons at once.
        Animator animator = this.showAnimator;
        if (animator != null && animator.isRunning()) {
            return;
        }
        Animator runningHide = this.hideAnimator;
        if (runningHide != null && runningHide.isRunning()) {
            return;
        }
        if (this.closeButton.getVisibility() != 0) {
            return;
        }
        // A pending auto-hide is cancelled, since this fade is itself the hide.
        cancelAutoHide();
        // One alpha holder is shared by the three animators; each animator applies it to its own
        // button.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f);
        ObjectAnimator closeAnimator = ObjectAnimator.ofPropertyValuesHolder(this.closeButton, alpha);
        ObjectAnimator switchAnimator = ObjectAnimator.ofPropertyValuesHolder(this.switchButton, alpha);
        ObjectAnimator sizeAnimator = ObjectAnimator.ofPropertyValuesHolder(this.sizeButton, alpha);
        AnimatorSet animatorSet = new AnimatorSet();
        this.hideAnimator = animatorSet;
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(Interpolators.STANDARD);
        animatorSet.playTogether(closeAnimator, switchAnimator, sizeAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator endedAnimator) {
                super.onAnimationEnd(endedAnimator);
                // After the 300 ms fade the buttons become invisible (4), which is the state
                // onClick and scheduleAutoHide test for.
                SrCameraWindow.this.closeButton.setVisibility(4);
                SrCameraWindow.this.switchButton.setVisibility(4);
                SrCameraWindow.this.sizeButton.setVisibility(4);
            }
        });
        animatorSet.start();
    }

    // Resizes the window in resize mode, otherwise moves it, keeping it on screen
    public void moveWindow(int dx, int dy) {
        // Any drag cancels the pending auto-hide; a zero delta stops there.
        cancelAutoHide();
        if (dx == 0 && dy == 0) {
            return;
        }
        if (this.resizeMode) {
            // Example: on a 1080x2340 screen the size stays within 324..972 wide and 324..2106
            // high, that is 30% of the shorter side and 90% of each side.
            int[] screenSize = ScreenUtils.getScreenSize(this.context);
            int min = Math.min(screenSize[0], screenSize[1]);
            this.minWidth = Math.round(min * 0.3f);
            this.minHeight = Math.round(min * 0.3f);
            this.maxWidth = Math.round(screenSize[0] * 0.9f);
            this.maxHeight = Math.round(screenSize[1] * 0.9f);
            // The new size is the texture view's current size plus the drag delta, then clamped to
            // the bounds above.
            int width = this.textureView.getWidth() + dx;
            int height = this.textureView.getHeight() + dy;
            if (width < this.minWidth) {
                width = this.minWidth;
            } else if (width > this.maxWidth) {
                width = this.maxWidth;
            }
            if (height < this.minHeight) {
                height = this.minHeight;
            } else if (height > this.maxHeight) {
                height = this.maxHeight;
            }
            WindowManager.LayoutParams layoutParams = this.layoutParams;
            // changed ends true if either dimension differs, so updateLayout runs only for a real
            // change.
            boolean changed = true;
            if (layoutParams.width != width) {
                layoutParams.width = width;
            } else {
                changed = false;
            }
            if (layoutParams.height != height) {
                layoutParams.height = height;
                changed = true;
            }
            if (changed) {
                updateLayout();
                return;
            }
            return;
        }
        WindowManager.LayoutParams movedParams = this.layoutParams;
        // Move mode shifts the window, then clamps x and y so the whole root layout stays on
        // screen; e.g. with a 1080 px wide screen and a 400 px wide root, x stays within 0..680.
        movedParams.x += dx;
        movedParams.y += dy;
        int[] screenSize = ScreenUtils.getScreenSize(this.context);
        WindowManager.LayoutParams horizontalParams = this.layoutParams;
        if (horizontalParams.x < 0) {
            horizontalParams.x = 0;
        } else if (horizontalParams.x > screenSize[0] - this.rootLayout.getWidth()) {
            this.layoutParams.x = screenSize[0] - this.rootLayout.getWidth();
        }
        WindowManager.LayoutParams verticalParams = this.layoutParams;
        if (verticalParams.y < 0) {
            verticalParams.y = 0;
        } else if (verticalParams.y > screenSize[1] - this.rootLayout.getHeight()) {
            this.layoutParams.y = screenSize[1] - this.rootLayout.getHeight();
        }
        updateLayout();
    }

    public final void openCamera(int width, int height) {
        // Without the camera permission it returns before any lookup, so no camera is opened.
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") != 0) {
            return;
        }
        CameraManager cameraManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager != null) {
            try {
                // Uses the first camera whose LENS_FACING equals lensFacing and that has a stream
                // configuration map; cameraId and previewSize are set only for that camera.
                for (String id : cameraManager.getCameraIdList()) {
                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                    Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing.intValue() == this.lensFacing) {
                        StreamConfigurationMap streamConfigurationMap = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                        if (streamConfigurationMap != null) {
                            // Largest JPEG (format 256) output by area; only its aspect ratio is
                            // used when choosing the preview size.
                            Size largest = Collections.max(Arrays.asList(streamConfigurationMap.getOutputSizes(256)), new SizeComparator());
                            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                            // Without a window manager the scan stops and cameraId stays
                            // unchanged.
                            if (windowManager == null) {
                                break;
                            }
                            int rotation = windowManager.getDefaultDisplay().getRotation();
                            // Whether the sensor is turned against the display, so width and height swap
                            boolean swapped = true;
                            this.sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
                            // Example: a display at rotation 0 with a sensor at 90 degrees keeps
                            // swapped true, so target and display sizes trade width and height;
                            // rotation 1 with a sensor at 90 sets it false.
                            if (rotation != 0 && rotation != 2) {
                                if (rotation != 1 && rotation != 3) {
                                    swapped = false;
                                } else if (this.sensorOrientation != 0 && this.sensorOrientation != 180) {
                                    swapped = false;
                                }
                            } else if (this.sensorOrientation != 90 && this.sensorOrientation != 270) {
                                swapped = false;
                            }
                            Point point = new Point();
                            windowManager.getDefaultDisplay().getSize(point);
                            int displayWidth = point.x;
                            int displayHeight = point.y;
                            int targetWidth;
                            int targetHeight;
                            if (swapped) {
                                displayWidth = point.y;
                                displayHeight = point.x;
                                targetWidth = height;
                                targetHeight = width;
                            } else {
                                targetWidth = width;
                                targetHeight = height;
                            }
                            // Preview sizes are capped at 1920 by 1080, and below that at the
                            // display size, swapped as above.
                            int maxPreviewWidth = displayWidth > 1920 ? 1920 : displayWidth;
                            int maxPreviewHeight = displayHeight > 1080 ? 1080 : displayHeight;
                            this.previewSize = chooseOptimalSize(streamConfigurationMap.getOutputSizes(SurfaceTexture.class), targetWidth, targetHeight, maxPreviewWidth, maxPreviewHeight, largest);
                            int orientation = this.context.getResources().getConfiguration().orientation;
                            this.cameraId = id;
                            break;
                        }
                    }
                }
            } catch (CameraAccessException | NullPointerException e) {
            }
        }
        // The transform is applied before opening, using the previewSize just chosen.
        updateTextureTransform(width, height);
        CameraManager openManager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        boolean acquired = false;
        try {
            // Waits at most 2.5 s for an earlier open to finish. On timeout the window is
            // dismissed instead. Once acquired, the permit stays held until a device callback
            // releases it, or until the open request itself fails.
            if (!this.cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                dismiss();
                return;
            }
            acquired = true;
            if (openManager != null) {
                // Device callbacks go to backgroundHandler, so the background thread started in
                // show must be running.
                openManager.openCamera(this.cameraId, this.deviceStateCallback, this.backgroundHandler);
            }
        } catch (Throwable th) {
            // Only a permit actually taken is returned; then the open-error toast is shown and the
            // window closes.
            if (acquired) {
                this.cameraLock.release();
            }
            AppUtils.showToast(this.context, R.string.camera_open_error, 0);
            dismiss();
        }
    }

    /**
     * Posts message 1 to fade the controls out after 4 s, only while they are visible; it runs
     * when the fade-in ends, through AnimationEndListener.
     */
    public final void scheduleAutoHide() {
        if (this.closeButton.getVisibility() != 0) {
        } else {
            this.uiHandler.sendEmptyMessageDelayed(1, 4000L);
        }
    }

    /**
     * Creates and shows the single window; without the camera permission it starts
     * SrCameraPermissionActivity instead and creates nothing.
     */
    public static void show(Context context) {
        if (instance != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
            IntentUtils.startActivity(context, SrCameraPermissionActivity.class);
            return;
        }
        instance = new SrCameraWindow(context);
        instance.show();
    }

    // Scales and rotates the preview so it fills the view in the current display rotation
    public final void updateTextureTransform(int viewWidth, int viewHeight) {
        // Does nothing until both the texture view and previewSize exist, e.g. before the first
        // openCamera.
        if (this.textureView == null || this.previewSize == null) {
            return;
        }
        int previewWidth = this.previewSize.getWidth();
        int previewHeight = this.previewSize.getHeight();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0.0f, 0.0f, viewWidth, viewHeight);
        // The buffer rect takes the preview height as its width and the preview width as its
        // height, and is centered on the view before the view rect is mapped onto it.
        RectF bufferRect = new RectF(0.0f, 0.0f, this.previewSize.getHeight(), this.previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // The scale is the larger of the two view-to-preview ratios, so the preview covers the
        // view and may be cropped; e.g. a 400x400 view with a 640x480 preview in portrait gives
        // max(400/640, 400/480) = 0.833.
        float max = ScreenUtils.isLandscape(this.context) ? Math.max((float) viewHeight / this.previewSize.getHeight(), (float) viewWidth / this.previewSize.getWidth()) : Math.max((float) viewHeight / this.previewSize.getWidth(), (float) viewWidth / this.previewSize.getHeight());
        matrix.postScale(max, max, centerX, centerY);
        if (1 == rotation || 3 == rotation) {
            // Rotation 1 turns the image by 90*(1-2) = -90 degrees and rotation 3 by +90; rotation
            // 2 turns it 180 and rotation 0 leaves it unturned.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (2 == rotation) {
            matrix.postRotate(180.0f, centerX, centerY);
        }
        this.textureView.setTransform(matrix);
    }

    @Override // app.popup.BasePopup
    public void dismiss() {
        // Clears instance and closes the camera before stopping the background thread; errors on
        // unregistering the receiver, such as when it was never registered, are ignored.
        super.dismiss();
        instance = null;
        closeCamera();
        // quitSafely lets already queued callbacks run before the looper ends, and join waits for
        // the thread to finish before the handler is dropped.
        this.backgroundThread.quitSafely();
        try {
            this.backgroundThread.join();
            this.backgroundThread = null;
            this.backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            this.context.unregisterReceiver(this.screenOffReceiver);
        } catch (Throwable ignored) {
        }
    }

    @Override // app.popup.BasePopup
    public int getHeight() {
        // Width and height read the same dimension, so the window starts square.
        return this.context.getResources().getDimensionPixelSize(R.dimen.sr_camera_preview_size);
    }

    @Override // app.popup.BasePopup
    public int getWidth() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.sr_camera_preview_size);
    }

    @Override // app.popup.BasePopup
    public int getWindowFlags() {
        return 16777512;
    }

    @Override // app.popup.BasePopup
    public int getXOffset() {
        // The window starts 12 dp in horizontally and at vertical offset 0.
        return DensityUtils.dpToPxInt(12.0f);
    }

    // Message 1 hides the controls, message 2 refreshes the preview transform
    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        // Returns true for every message, so nothing else handles it afterwards.
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                updateTextureTransform(this.surfaceWidth, this.surfaceHeight);
            }
        } else {
            fadeOutControls();
        }
        return true;
    }

    @Override // app.popup.BasePopup
    public View createContentView(Context context) {
        // The root gets this window both as its click listener and as its scroll callback.
        this.rootLayout = (SrCameraRootLayout) LayoutInflater.from(context).inflate(R.layout.sr_camera_win, null);
        this.rootLayout.setOnClickListener(this);
        this.rootLayout.setCallback(this);
        this.closeButton = this.rootLayout.findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);
        this.switchButton = this.rootLayout.findViewById(R.id.switch_camera);
        this.switchButton.setOnClickListener(this);
        this.sizeButton = this.rootLayout.findViewById(R.id.size);
        this.textureView = (SrTextureView) this.rootLayout.findViewById(R.id.texture);
        this.textureView.setSurfaceTextureListener(this);
        // Built on the main looper with this window, whose handleMessage serves messages 1 and 2.
        this.uiHandler = new WeakCallbackHandler<>(this, Looper.getMainLooper());
        return this.rootLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Root taps toggle the controls: visible ones fade out, hidden ones fade in over 300 ms,
        // and taps during either fade are ignored.
        if (view == this.rootLayout) {
            Animator animator = this.showAnimator;
            if (animator != null && animator.isRunning()) {
                return;
            }
            Animator runningHide = this.hideAnimator;
            if (runningHide != null && runningHide.isRunning()) {
                return;
            }
            if (this.closeButton.getVisibility() == 0) {
                fadeOutControls();
                return;
            }
            Animator currentShow = this.showAnimator;
            if (currentShow == null || !currentShow.isRunning()) {
                Animator currentHide = this.hideAnimator;
                if (currentHide == null || !currentHide.isRunning()) {
                    cancelAutoHide();
                    // The buttons are made visible before the alpha fade starts, or the fade-in
                    // would run on invisible views.
                    this.closeButton.setVisibility(0);
                    this.switchButton.setVisibility(0);
                    this.sizeButton.setVisibility(0);
                    PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f);
                    ObjectAnimator closeAnimator = ObjectAnimator.ofPropertyValuesHolder(this.closeButton, alpha);
                    ObjectAnimator switchAnimator = ObjectAnimator.ofPropertyValuesHolder(this.switchButton, alpha);
                    ObjectAnimator sizeAnimator = ObjectAnimator.ofPropertyValuesHolder(this.sizeButton, alpha);
                    AnimatorSet animatorSet = new AnimatorSet();
                    this.showAnimator = animatorSet;
                    animatorSet.setDuration(300L);
                    animatorSet.setInterpolator(Interpolators.STANDARD);
                    animatorSet.playTogether(closeAnimator, switchAnimator, sizeAnimator);
                    // When the fade-in ends, AnimationEndListener schedules the 4 s auto-hide.
                    animatorSet.addListener(new AnimationEndListener(this));
                    animatorSet.start();
                }
            }
        } else {
            int id = view.getId();
            if (id != R.id.close) {
                // Switching needs a ready surface; it flips lensFacing between 0 and 1, closes the
                // current device and reopens at the last surface size.
                if (id == R.id.switch_camera && this.surfaceReady) {
                    if (this.lensFacing == 0) {
                        this.lensFacing = 1;
                    } else {
                        this.lensFacing = 0;
                    }
                    closeCamera();
                    openCamera(this.surfaceWidth, this.surfaceHeight);
                }
            } else {
                dismiss();
            }
        }
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // Removing the pending message first debounces: several size changes within 100 ms lead to
        // one transform refresh using the last size.
        this.uiHandler.removeMessages(2);
        this.uiHandler.sendEmptyMessageDelayed(2, 100L);
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override // app.popup.BasePopup
    public void show() {
        super.show();
        // Starts the thread whose handler openCamera passes for device callbacks and
        // SessionStateCallback uses for the repeating request.
        this.backgroundThread = new HandlerThread("CameraBackground");
        this.backgroundThread.start();
        this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
        try {
            // Registration errors are ignored, and dismiss unregisters with the same tolerance.
            this.context.registerReceiver(this.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        } catch (Throwable ignored) {
        }
        Analytics.logEvent("sr_camera_show", null);
    }

    @Override // app.popup.BasePopup
    public int getGravity() {
        return 8388659;
    }

    @Override // app.popup.BasePopup
    public int getYOffset() {
        return 0;
    }

    @Override // android.view.TextureView.SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Surface availability is where the camera is first opened; surfaceReady then enables lens
        // switching.
        this.surfaceReady = true;
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        openCamera(width, height);
    }
}
