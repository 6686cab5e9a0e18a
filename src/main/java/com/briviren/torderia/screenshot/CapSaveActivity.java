/*
 * Saves the screenshot held in AppUtils.cachedBitmap and plays a short on-screen confirmation of
 * it. onCreate finishes early when no bitmap is cached or when the current rotation differs from
 * the one in the intent. Otherwise it locks the orientation to that rotation and checks storage
 * permission, calling showCapture directly or after a grant. showCapture hands the bitmap to
 * CapSaveService, shows it full-screen with a shutter sound and posts SaveActivityStarter for the
 * next frame. The static shrinkToCorner and moveToCorner take the activity as an argument and
 * build the exit animations. VisibilityEvent(true) and VisibilityEvent(false) bracket the visible
 * phase.
 */
package com.briviren.torderia.screenshot;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.briviren.torderia.cn.R;

import app.anim.Interpolators;
import app.ui.display.ScreenUtils;
import app.touch.modules.capture.events.SettingsEvent;
import app.touch.modules.capture.events.VisibilityEvent;
import app.capture.overlay.FinishAnimListener;
import app.capture.overlay.SaveActivityStarter;
import app.capture.overlay.SaveAnimEndListener;
import app.capture.overlay.CapSettings;
import app.capture.overlay.ShutterSoundPlayer;
import app.intent.model.IntentRecordB;
import app.action.ActionHelper;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class CapSaveActivity extends Activity {

    public ImageView imageView;
    /**
     * Path returned by CapSaveService for the file being written, or null when no record directory
     * was available.
     */
    public String savedPath;
    /**
     * Prepared in showCapture and restored in onDestroy; onDestroy also runs on the early-finish
     * paths, where prepare was never called.
     */
    public final ShutterSoundPlayer transitionHelper = new ShutterSoundPlayer();
    /**
     * Rationale flag read before the permission prompt, compared in onRequestPermissionsResult
     * with the value read after it.
     */
    public boolean showRationale;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new IntentRecordB());
        if (AppUtils.cachedBitmap == null) {
            finish();
            return;
        }
        // True means proceed. It stays true when the intent's rotation matches the current one or
        // when there is no intent, and becomes false only on a mismatch, which finishes the
        // activity.
        boolean rotationChanged = true;
        Intent intent = getIntent();
        if (intent != null) {
            int orientation = intent.getIntExtra("screen_rotation", -1);
            int realOrientation = ScreenUtils.getScreenRotation(getApplicationContext());
            if (orientation == realOrientation) {
                // Locking to the captured rotation keeps the full-screen preview in the same
                // layout as the bitmap; for example, ROTATION_90 maps to LANDSCAPE. A recorded -1
                // that equals the current value skips locking.
                if (orientation != -1) {
                    switch (orientation) {
                        case Surface.ROTATION_0:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Surface.ROTATION_90:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Surface.ROTATION_180:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                        case Surface.ROTATION_270:
                            ScreenUtils.setScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                    }
                }
            } else {
                rotationChanged = false;
            }
        }
        if (!rotationChanged) {
            finish();
            return;
        }
        //隐藏statusbar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Request code 1; saving waits for onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                showCapture();
            }
        } else {
            showCapture();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new VisibilityEvent(false));
        transitionHelper.restoreVolume();
    }


    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0, length = permissions.length; i < length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showCapture();
                    // Posted only after a runtime grant, not on the paths where permission was
                    // already held.
                    EventBus.getDefault().post(new SettingsEvent(null, null, 0));
                } else {
                    //不授予存储权限，则什么都干不了，只能finish，如果不再显示对话框，则不finish
                    ActionHelper.trackScreenshotError(10);
                    // Both rationale checks being false, before and after the prompt, fits a
                    // permission already refused with "don't ask again", so a dialog is shown and
                    // the activity stays open. Any other denial shows a toast and finishes.
                    if (!showRationale && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppUtils.showMessageDialog(this, getString(R.string.sd_permission_denied_tip));
                    } else {
                        AppUtils.showToastRes(getApplicationContext(), R.string.capture_denied, Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            }
        }
    }

    public final void showCapture() {
        ActionHelper.reportCapSuccessPer();
        // The save runs in CapSaveService and only the destination path comes back here, so the
        // preview appears without waiting for the file to be written.
        savedPath = CapSaveService.saveCapture(getApplicationContext(), AppUtils.cachedBitmap, CapSettings.getSaveQuality(), CapSettings.getSaveFormat());

        setContentView(R.layout.act_cap_save);
        EventBus.getDefault().post(new VisibilityEvent(true));
        transitionHelper.prepare(this);
        imageView = (ImageView) findViewById(com.briviren.torderia.cn.R.id.image);
        imageView.setCropToPadding(true);
        imageView.setImageBitmap(AppUtils.cachedBitmap);
        transitionHelper.playShutter();
        // SaveActivityStarter runs on the image view's next animation frame, after the bitmap has
        // been set and the shutter started.
        imageView.postOnAnimation(new SaveActivityStarter(this));
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every transition is replaced with 0, 0, meaning no enter or exit animation, whatever the
        // caller passes.
        super.overridePendingTransition(0, 0);
    }

    /**
     * 缩小动画
     */
    public static void shrinkToCorner(final CapSaveActivity saveActivity) {
        // Scales the image from full size to a quarter around a pivot at x = float_cap_margin and
        // y = screen height minus cap_ad_height; for example, 1920 - 200 gives y = 1720 px. It
        // runs for 600 ms, and SaveAnimEndListener is attached to its end.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.25f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.25f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(saveActivity.imageView, scaleX, scaleY);
        saveActivity.imageView.setPivotX(saveActivity.getResources().getDimensionPixelSize(R.dimen.float_cap_margin));
        saveActivity.imageView.setPivotY(ScreenUtils.getScreenHeight(saveActivity.getApplicationContext()) - saveActivity.getResources().getDimensionPixelSize(R.dimen.cap_ad_height));
        objectAnimator.setInterpolator(Interpolators.interpolator);
        objectAnimator.setDuration(600);
        objectAnimator.addListener(new SaveAnimEndListener(saveActivity));
        objectAnimator.start();
    }

    /**
     * 缩小后移出屏幕的动画
     */
    public static void moveToCorner(final CapSaveActivity saveActivity) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.8f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.8f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(saveActivity.imageView, scaleX, scaleY);

        // A single value makes each translation animate from the current position to that value.
        // Moving left by the view's right edge and down by its bottom edge pushes it past the
        // lower-left corner; for example, right 1080 and bottom 1920 give (-1080, 1920).
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -saveActivity.imageView.getRight());
        PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, saveActivity.imageView.getBottom());
        ObjectAnimator positionAnim = ObjectAnimator.ofPropertyValuesHolder(saveActivity.imageView, translateX, translateY);

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration gives each child 500 ms, and after() runs the scale first, so
        // the sequence takes about a second. FinishAnimListener is attached to the end of the
        // whole set.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(Interpolators.interpolator);
        animatorSet.play(positionAnim).after(objectAnimator);
        animatorSet.addListener(new FinishAnimListener(saveActivity));
        animatorSet.start();
    }
}
