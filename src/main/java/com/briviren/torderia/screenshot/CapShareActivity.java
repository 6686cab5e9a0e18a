package com.briviren.torderia.screenshot;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.AppUtils;
import app.capture.overlay.CapSettings;
import app.capture.overlay.ShutterSoundPlayer;
import app.intent.model.IntentRecordB;
import app.screenrecord.recorder.RecordSettings;
import app.action.ActionHelper;
import app.touch.modules.capture.events.LockEvent;
import app.touch.modules.capture.events.SettingsEvent;
import app.touch.modules.capture.settings.options.ImageFormats;
import app.anim.Interpolators;
import app.ui.display.BitmapUtils;
import app.ui.display.IntentUtils;
import app.ui.display.ScreenUtils;
import app.ui.pager.listener.ViewPagerIndicator;
import app.share.AppPagerAdapter;
import app.share.ShareHelper;

import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.cn.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 截屏分享页
 * 退出：
 *  1.按返回键/home键、切换app。
 *  2.选择分享
 *  3.点击保存
 */
public class CapShareActivity extends Activity implements View.OnClickListener {
    public View listLayout;
    public View dimView;
    public ImageView screenshotView;
    /**
     * The running entry animation, kept so finish can cancel it before the fade-out starts.
     */
    public Animator currentAnimator;
    /**
     * Plays the shutter sound: initViews calls prepare and playShutter, and onDestroy calls
     * restoreVolume.
     */
    public final ShutterSoundPlayer shareHelper = new ShutterSoundPlayer();
    public SaveCaptureThread saveThread;
    public View loadingView;
    /**
     * Rationale flag read before the permission request. It is compared with the flag after a
     * denial to tell a plain denial from one where the user chose not to be asked again.
     */
    public boolean showRationale;
    /**
     * Set by the first finish call, so later calls from cancel, save, onStop or the share path do
     * not start a second fade.
     */
    public boolean finishing;

    @Override
    public void finish() {
        if (finishing) {
            return;
        }
        finishing = true;
        // Posted to the UI thread because SaveCaptureThread reaches finish through shareToApp on
        // its worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentAnimator != null && currentAnimator.isRunning()) {
                    currentAnimator.cancel();
                }
                // Fades the whole decor view to transparent over 300 ms. Activity.finish runs only
                // when that fade ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(getWindow().getDecorView(), View.ALPHA.getName(), 0);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        CapShareActivity.super.finish();
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * The rotation at capture time is passed as an extra so onCreate can refuse to show the page
     * if the device has turned since.
     */
    public static void start(Context context, int screenRotation) {
        Intent intent = new Intent(context, CapShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("screen_rotation", screenRotation);
        IntentUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入分享页
        EventBus.getDefault().post(new IntentRecordB());
        // There is nothing to show or share without the cached capture. finish still takes the
        // fade path.
        if (AppUtils.cachedBitmap == null) {
            finish();
            return;
        }
        Intent intent = getIntent();
        boolean canStart = true;
        if (intent != null) {
            // Gives -1 when the extra is absent. Example: captured at ROTATION_90 and still at 90,
            // the page locks to landscape. Captured at 0 but now at 90, canStart becomes false and
            // the page closes.
            int recordRotation = intent.getIntExtra("screen_rotation", -1);
            int curRotation = ScreenUtils.getScreenRotation(getApplicationContext());
            if (recordRotation == curRotation) {
                // Locking orientation to the capture rotation stops the page from rotating while
                // the screenshot is shown.
                if (recordRotation != -1) {
                    switch (recordRotation) {
                        case Surface.ROTATION_0:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Surface.ROTATION_90:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Surface.ROTATION_270:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        case Surface.ROTATION_180:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                    }
                }
            } else {
                canStart = false;
            }
        }
        if (!canStart) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // From API 23 storage access is a runtime permission, so initViews waits for
        // onRequestPermissionsResult until access is granted. Older versions build the UI at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Read before the request: true means the user has denied once without choosing
                // not to be asked again.
                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                initViews();
            }
        } else {
            initViews();
        }
    }

    public final void initViews() {
        //截屏分享
        EventBus.getDefault().post(new LockEvent(true));
        setContentView(R.layout.act_cap_share);
        ActionHelper.reportCapSuccessPer();
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        loadingView = findViewById(R.id.loading);
        dimView = findViewById(R.id.dim);
        listLayout = findViewById(R.id.list_layout);
        screenshotView = (ImageView) findViewById(R.id.image);
        screenshotView.setImageBitmap(AppUtils.cachedBitmap);
        ViewPager appPager = (ViewPager) findViewById(R.id.pager);
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.indicator);
        // Three targets per row, with 3 rows in portrait or 4 in landscape, gives pages of 9 or 12
        // share targets.
        final int countPerRow = 3;
        final int rowCount = ScreenUtils.isLandscape(getApplicationContext()) ? 4 : 3;
        List<List<ResolveInfo>> pageApps = ShareHelper.partitionShareTargets(getApplicationContext(), countPerRow * rowCount, "image/*");
        AppPagerAdapter appPagerAdapter = new AppPagerAdapter(pageApps, new AppPagerAdapter.AppSelectListener() {
            @Override
            public void onAppSelected(ResolveInfo resolveInfo) {
                // Picking an app shows the loading view and starts the save on a worker thread.
                // That thread then shares the file and finishes the page.
                loadingView.setVisibility(View.VISIBLE);
                saveThread = new SaveCaptureThread(CapShareActivity.this, resolveInfo);
                saveThread.start();
            }
        });
        appPager.setAdapter(appPagerAdapter);
        indicator.setViewPager(appPager);
        shareHelper.prepare(this);
        shareHelper.playShutter();
        // Posted so the animation starts after the first layout pass, when the views have their
        // sizes.
        listLayout.post(new Runnable() {
            @Override
            public void run() {
                startEntryAnimation(CapShareActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.save) {
            // Saves with the configured quality and format through CapSaveService and closes
            // without waiting for the save to complete.
            CapSaveService.startSave(getApplicationContext(), AppUtils.cachedBitmap,
                    CapSettings.getSaveQuality()
                    , CapSettings.getSaveFormat(), true);
            finish();
        }
    }

    /**
     * Order: the screenshot shrinks to 86%, then comes the after(50) step, then three fades play
     * together. The list fades in, the screenshot fades out and the dim view fades in. setDuration
     * and the decelerate interpolator on the set apply to its child animations.
     */
    public static void startEntryAnimation(CapShareActivity activity) {
        final int duration = 500;
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 0.86f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 0.86f);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.screenshotView, scaleXHolder, scaleYHolder);
        ObjectAnimator listLayoutAlphaAnimator = ObjectAnimator.ofFloat(activity.listLayout, View.ALPHA.getName(), 0, 1);
        ObjectAnimator screenshotAlphaAnimator = ObjectAnimator.ofFloat(activity.screenshotView, View.ALPHA.getName(), 1, 0);
        // Only an end value is given, so the dim view fades from its current alpha up to 1.
        ObjectAnimator dimAlphaAnimator = ObjectAnimator.ofFloat(activity.dimView, View.ALPHA.getName(), 1);
        final Animator finalAnimator;
        {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(Interpolators.decelerate);
            animatorSet.setDuration(duration);
            animatorSet.play(listLayoutAlphaAnimator).with(screenshotAlphaAnimator).with(dimAlphaAnimator).after(50).after(scaleAnimator);
            finalAnimator = animatorSet;
        }
        finalAnimator.start();
        activity.currentAnimator = finalAnimator;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出分享页
        EventBus.getDefault().post(new LockEvent(false));
        shareHelper.restoreVolume();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage entry is acted on. If it is granted, the UI is built now and a
        // SettingsEvent is posted. If it is denied, error code 10 is logged first.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                    EventBus.getDefault().post(new SettingsEvent(null, null, 0));
                } else {
                    ActionHelper.trackScreenshotError(10);
                    // If the rationale flag is false both before and after the denial, the system
                    // will not ask again, so a dialog explains this and the page stays open.
                    // Otherwise a toast is shown and the page closes. Example: a first denial goes
                    // from false to true, which gives the toast.
                    boolean showDlg = !showRationale && !shouldShowRequestPermissionRationale(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (showDlg) {
                        //选择不再提示并拒绝
                        AppUtils.showMessageDialog(CapShareActivity.this, getString(R.string.sd_permission_denied_tip));
                    } else {
                        //选择拒绝
                        AppUtils.showToastRes(getApplicationContext(), R.string.capture_denied, Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Called from the worker thread. It starts the fade-out first, then shares the saved file's
     * path with the chosen app.
     */
    public static void shareToApp(CapShareActivity activity, File imageFile, ResolveInfo app) {
        activity.finish();
        ShareHelper.shareToTarget(activity.getApplicationContext(), app, imageFile.getAbsolutePath(), "image/*");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen (home, app switch) cancels a pending share and closes the page, so
        // the share page does not stay in the background.
        if (saveThread != null) {
            saveThread.cancelled = true;
        }
        finish();
    }

    /**
     * Saves the cached bitmap to a timestamped file in the record directory and then shares it.
     * The activity is held weakly so a running save does not keep a closed page alive. The
     * cancelled flag is checked before the save starts and again before sharing.
     */
    public static class SaveCaptureThread extends Thread {
        public WeakReference<CapShareActivity> activityRef;
        public ResolveInfo resolveInfo;
        /**
         * Volatile because onStop sets it on the UI thread while run reads it on this thread.
         */
        public volatile boolean cancelled;

        public SaveCaptureThread(CapShareActivity activity, ResolveInfo app) {
            activityRef = new WeakReference<CapShareActivity>(activity);
            resolveInfo = app;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            File dir = RecordSettings.getRecordDir(activity.getApplicationContext());
            Bitmap.CompressFormat format = ImageFormats.parseFormat(CapSettings.getSaveFormat());
            String suffix;
            // A JPEG format gives the .jpeg suffix; any other format gives .png.
            if (format == Bitmap.CompressFormat.JPEG) {
                suffix = ".jpeg";
            } else {
                suffix = ".png";
            }

            File file = new File(dir, RecordSettings.buildTimestampedPath(suffix));
            int saveQuality = CapSettings.getSaveQuality();
            boolean success = BitmapUtils.saveBitmap(AppUtils.cachedBitmap, file.getAbsolutePath(),
                    format,
                    saveQuality);
            if (success) {
                //保存截屏成功
                ActionHelper.reportCapSuccess();
                // The activity is fetched again because it may have been collected during the
                // save. A cancel that arrives during the save also stops the share.
                CapShareActivity capShareActivity = activityRef.get();
                if (capShareActivity != null && !cancelled) {
                    shareToApp(capShareActivity, file, resolveInfo);
                }
            }
        }
    }
}
