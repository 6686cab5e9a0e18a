/*
 * Runs the screenshot editor. onCreate takes the image from the shared AppUtils.cachedBitmap, or
 * else decodes the file named by the intent's data URI. It locks the screen to the rotation
 * recorded at capture time and finishes early when no image can be had or the rotation has changed
 * since. Once write-storage permission is held, initViews wires the bars and the CropImageView and
 * hands the bitmap to CropImageInitTask. onClick dispatches the buttons it is registered on: it
 * swaps crop, doodle and mosaic tools by sliding lazily inflated toolbars over the bottom bar, and
 * moves strokes between the editor's strokes and undoneStrokes lists. saveCaptureFile snapshots
 * the editor and runs a CropSaveTask on the thread pool, while CoverView block and dim flags cover
 * the screen during popups and saves.
 */
package com.briviren.torderia.screenshot;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.briviren.lib.cap.CoverView;
import com.briviren.lib.cap.image.PhotoEditorView;
import com.briviren.lib.cap.image.crop.CropImageView;
import com.briviren.lib.cap.image.crop.CropOverlayView;
import com.briviren.torderia.cn.R;

import org.greenrobot.eventbus.EventBus;

import app.action.ActionHelper;
import app.toolkit.lib.capture.DoodlePenPopup;
import app.toolkit.lib.capture.LoadingPopup;
import app.toolkit.lib.capture.MosaicSizePopup;
import app.toolkit.lib.capture.SharePopup;
import app.touch.modules.capture.edit.PaintShape;
import app.touch.modules.capture.events.SettingsEvent;
import app.touch.modules.capture.events.ToggleEvent;
import app.touch.modules.capture.settings.options.ImageFormats;
import app.capture.overlay.BlockCallback;
import app.capture.overlay.CapEditExitListener;
import app.capture.overlay.CapEditHelperCallback;
import app.capture.overlay.CapEditStateUpdater;
import app.capture.overlay.CapModeItemClickListener;
import app.capture.overlay.CropImageInitTask;
import app.capture.overlay.DismissFinishListener;
import app.capture.overlay.ModeCallback;
import app.capture.overlay.NeverShowConfirmListener;
import app.capture.overlay.PopupDismissListener;
import app.capture.overlay.CapSettings;
import app.capture.overlay.ShowMosaicPreviewTask;
import app.capture.overlay.ShutterSoundPlayer;
import app.intent.model.IntentRecordB;
import app.lifecycle.PrefsStore;
import app.anim.Interpolators;
import app.lifecycle.BaseActivity;
import app.dialog.AlertDialogParams;
import app.dialog.AlertPopup;
import app.screenrecord.recorder.RecordSettings;
import app.ui.display.DensityUtils;
import app.ui.display.DeviceInfo;
import app.ui.display.IntentUtils;
import app.ui.display.ScreenUtils;
import app.ui.touch.CropSaveTask;
import app.ui.touch.SaveTask;
import app.util.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 截屏编辑界面,需要19+(KITKAT)才能正常工作
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CapEditActivity extends BaseActivity implements View.OnClickListener
        , CropImageView.OnCropImageCompleteListener{
    /**
     * Image being edited, set in onCreate from the cache or a decoded file; initViews dereferences
     * it for its size and passes it to CropImageInitTask, so it must be non-null before initViews
     * runs.
     */
    public Bitmap capturedBitmap;
    public ImageView cropMenuIcon;
    public View doodleToolbar;
    public View mosaicToolbar;
    public View topCropButton;
    public View topUndoRedoBar;
    public View topUndoButton;
    public View topRedoButton;
    public View moreButton;
    public CoverView coverView;
    public CropImageView cropImageView;
    public View rootView;
    public View bottomBar;
    public View bottomBarContainer;
    public LoadingPopup progressPopup;
    public View saveButton;
    public View shareButton;
    public View bottomCropButton;
    /**
     * The bottom-bar tool currently marked selected; selectTool moves the selected state from this
     * view to the new one, so one tool button at a time shows as selected.
     */
    public View selectedTool;
    public View doodleStyleButton;
    public View doodleUndoButton;
    public View doodleRedoButton;
    public View mosaicStyleButton;
    public View mosaicUndoButton;
    public View mosaicRedoButton;
    public View topBar;
    public ImageView doodleModeIcon;
    /**
     * Prepared in initViews only when playSound is true, while onDestroy calls restoreVolume on it
     * in every case.
     */
    public final ShutterSoundPlayer soundPlayer=new ShutterSoundPlayer();
    /**
     * Shared by every toolbar slide animation in this class, including those of switchToolbar and
     * the doodle and mosaic branches of onClick.
     */
    public static final Interpolators animInterpolator =new Interpolators();
    /**
     * Set from the "play_sound" extra, which defaults to true, so sound is on unless the caller
     * passes false, as startWithFile can.
     */
    public boolean playSound;
    /**
     * Read when a doodle or mosaic toolbar closes, to decide whether the top undo/redo bar comes
     * back.
     */
    public boolean topBarVisible;
    /**
     * Taken from the captured bitmap's dimensions in initViews, not from the display metrics.
     */
    public int screenWidth, screenHeight;
    /**
     * Cleared each time onBackPressed builds a new exit-confirmation popup.
     */
    public boolean exitConfirmShowing;
    public int editMode = 1;
    /**
     * Recorded just before the storage permission request, so that onRequestPermissionsResult can
     * tell whether a rationale could have been shown before the user answered.
     */
    public boolean showRationale;
    /**
     * The intent's data URI; it is null for launches through startWithRotation, which rely on the
     * cached bitmap instead.
     */
    public Uri imageUri;
    /**
     * The capture-mode menu most recently opened from the more button.
     */
    public ListPopupWindow moreMenu;
    public Rect selectionRect = new Rect();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static entry that forwards to saveCaptureFile, letting callers that hold only the activity
     * start a save into a chosen directory.
     */
    public static void saveCaptureStatic(CapEditActivity activity, File saveDir, int width, Object source) {
        activity.saveCaptureFile(saveDir, width, source);
    }

    /**
     * Launch path for an in-memory capture: the bitmap is expected in AppUtils.cachedBitmap, and
     * the rotation extra lets onCreate lock the matching orientation or finish if the device has
     * turned since.
     */
    public static void startWithRotation(Context context, int screenRotation) {
        Intent i = new Intent(context, CapEditActivity.class);
        i.putExtra("screen_rotation", screenRotation);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentUtils.startIntent(context, i);
    }

    /**
     * Launch path for a capture already on disk: the path becomes a file URI that onCreate
     * decodes. If AppUtils.cachedBitmap is still set, onCreate uses it instead, and the absent
     * screen_rotation extra then reads as -1 in the rotation check.
     */
    public static void startWithFile(Context context, String imgPath, boolean sound) {
        Intent i = new Intent(context, CapEditActivity.class);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("play_sound", sound);
        Uri uri = Uri.fromFile(new File(imgPath));
        i.setData(uri);
        IntentUtils.startIntent(context, i);
    }

    /**
     * Builds the editing UI. It depends on capturedBitmap being non-null, so it is only called
     * from onCreate after the bitmap checks and once write permission is held, or from
     * onRequestPermissionsResult after a grant.
     */
    @TargetApi(21)
    public final void initViews() {
        setContentView(R.layout.act_cap_edit);
        ActionHelper.reportCapSuccessPer();
        Intent intent = getIntent();
        if (intent != null) {//控制是否有声音
            playSound=intent.getBooleanExtra("play_sound",true);
        }
        screenWidth = capturedBitmap.getWidth();
        screenHeight = capturedBitmap.getHeight();
        if (playSound) {
            soundPlayer.prepare(this);//播放声音
        }
        // The top undo and redo buttons route to the same onClick branches as the doodle and
        // mosaic toolbar undo and redo buttons, so all of them act on one shared stroke history.
        topUndoRedoBar = findViewById(R.id.top_undo_redo);
        topUndoButton = topUndoRedoBar.findViewById(R.id.top_undo);
        topRedoButton = topUndoRedoBar.findViewById(R.id.top_redo);
        topUndoButton.setOnClickListener(this);
        topRedoButton.setOnClickListener(this);

        topCropButton = findViewById(R.id.top_menu_crop);
        shareButton = findViewById(R.id.top_menu_share);
        saveButton = findViewById(R.id.top_menu_save);
        topCropButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        coverView = (CoverView) findViewById(R.id.cover_view);
        rootView = findViewById(R.id.rootview);
        cropImageView = (CropImageView) findViewById(R.id.captured_image);
        // Starts in plain view mode, with no auto zoom, no visible crop overlay and no drawing;
        // the menu_crop branch of onClick later shows the overlay.
        cropImageView.setAutoZoomEnabled(false);
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setOverLayShow(false);
        cropImageView.setDoodleEnabled(false);

        // Receives the editor's doodle callbacks; the undo and redo branches of onClick cast
        // editorView.callback back to this type to call refreshToolbar, so it must stay a
        // CapEditStateUpdater.
        cropImageView.setDoodleCallback(new CapEditStateUpdater(this));
        // The same view is looked up again as bottomCropButton further down, and both lookups
        // register this activity as its click listener.
        cropMenuIcon = (ImageView) findViewById(R.id.menu_crop);

        cropMenuIcon.setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(this);

        topBar = findViewById(R.id.top_bar);
        // On notched screens the top bar grows by the status-bar height and gets a top padding of
        // a quarter of the new height. For example, a 48px bar plus a 24px status bar gives 72px,
        // with 18px of top padding.
        if (DeviceInfo.hasNotch(getApplicationContext())) {
            int orgTopbarHeight = getResources()
                    .getDimensionPixelSize(R.dimen.capture_topbar_height);
            int statusBarHeight =
                    ScreenUtils.getStatusBarHeight(getApplicationContext());
            int topBarHeight = orgTopbarHeight + statusBarHeight;
            ScreenUtils.setViewSize(topBar, -1, topBarHeight);
            topBar.setPadding(topBar.getPaddingLeft(), topBarHeight / 4,
                    topBar.getPaddingRight(), topBar.getPaddingBottom());
        }
        bottomBarContainer = findViewById(R.id.bottom_bar_container);
        bottomBar = findViewById(R.id.bottom_bar);

        bottomCropButton = findViewById(R.id.menu_crop);
        bottomCropButton.setOnClickListener(this);
        findViewById(R.id.menu_mosaic).setOnClickListener(this);
        findViewById(R.id.menu_save).setOnClickListener(this);
        findViewById(R.id.menu_share).setOnClickListener(this);
        findViewById(R.id.menu_doodle).setOnClickListener(this);
        // Posting defers the setup until the view has been laid out, so CropImageInitTask runs
        // once CropImageView has a size. A bitmap that has become null by then ends the activity
        // instead.
        cropImageView.post(new Runnable() {
            @Override
            public void run() {
                if (capturedBitmap == null) {
                    finish();
                } else {
                    runOnUiThread(new CropImageInitTask(CapEditActivity.this,capturedBitmap));
                }
            }
        });

    }



    /**
     * width and source are passed to SaveTask unchanged. The flow shows a loading popup, makes
     * sure the directory exists, picks the format and a timestamped name, snapshots the editor and
     * starts a CropSaveTask. Every failure path clears the CoverView block and dim that the
     * callers set.
     */
    public final void saveCaptureFile(File saveDir, int width, Object source) {
        // A null directory shows a toast and releases the block and dim. No popup has been created
        // at this point.
        if (saveDir == null) {
            AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
            coverView.setBlockEnabled(false);
            coverView.setDimEnabled(false);
            return;
        }
        // The popup is shown before the directory check so it covers the whole save, and any
        // exception from showing it is swallowed so the save still goes ahead.
        progressPopup = new LoadingPopup(CapEditActivity.this, cropImageView);
        try {
            progressPopup.popup.showAtLocation(progressPopup.anchorView, Gravity.CENTER, 0, 0);
        } catch (Throwable ignored) {
        }

        // Because && binds tighter than ||, an existing directory is used as it is, and mkdirs is
        // only attempted when the path is missing or is not a directory.
        if (saveDir.exists() && saveDir.isDirectory() || saveDir.mkdirs()) {//是否创建dir成功
            SaveTask saveTask = new SaveTask(width, source);
            // The saved format comes from CapSettings and picks the extension; any format outside
            // the three listed cases falls back to ".jpeg", while a format parsed as PNG gives
            // ".png".
            final String fmt = CapSettings.getSaveFormat();
            Bitmap.CompressFormat format = ImageFormats.parseFormat(fmt);
            String ext;
            switch (format) {
                case JPEG:
                    ext = ".jpeg";
                    break;
                case PNG:
                    ext = ".png";
                    break;
                case WEBP:
                    ext = ".webp";
                    break;
                default:
                    ext = ".jpeg";
                    break;
            }
            final String filename = RecordSettings.buildTimestampedPath(ext);//文件名,存储路径
            File dst = new File(saveDir, filename);
            // The quality setting is handed to CropSaveTask along with the format, and the
            // destination is passed as a file URI inside saveDir.
            int quality = CapSettings.getSaveQuality();
            CropImageView cropView = cropImageView;
            Uri dstUri = Uri.fromFile(dst);
            CropImageView.OutputSizeMode options = CropImageView.OutputSizeMode.NONE;
            // The listener is registered in initViews, so a save attempted before initViews has
            // run throws here.
            if (cropView.onCropImageCompleteListener == null) {
                throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
            }
            // snapshot of the edited image, including doodles
            ImageView imageView = cropView.editorView;
            Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            // The drawing cache is released right after the snapshot is taken, so it is not kept
            // alive between saves.
            imageView.destroyDrawingCache();
            if (bitmap != null) {
                cropView.editorView.clearAnimation();
                CropSaveTask runningTask = null;
                // A save still held through the view's weak reference is cancelled before a new
                // one starts.
                WeakReference<CropSaveTask> taskRef = cropView.cropTaskReference;
                if (taskRef != null) {
                    runningTask = taskRef.get();
                }
                if (runningTask != null) {
                    runningTask.cancel(true);
                }
                // The requested size undoes the view's downsampling; a snapshot 540px wide with
                // sampleSize 2 asks for 1080px.
                int reqWidth = bitmap.getWidth() * cropView.sampleSize;
                int bitmapHeight = bitmap.getHeight();
                int sampleSize = cropView.sampleSize;
                int reqHeight = bitmapHeight * sampleSize;
                // When the image came from a URI and was loaded downsampled, the crop is read
                // again from the source URI at the larger requested size. Otherwise, the on-screen
                // snapshot, which includes doodles, is cropped directly.
                if (cropView.imageUri != null && sampleSize > 1) {
                    Uri sourceUri = cropView.imageUri;
                    float[] cropPoints = cropView.getCropPoints();
                    int rotation = cropView.degreesRotated;
                    CropOverlayView overlayView = cropView.cropOverlayView;
                    boolean fixAspectRatio = overlayView.fixAspectRatio;
                    int aspectRatioX = overlayView.getAspectRatioX();
                    int aspectRatioY = cropView.cropOverlayView.getAspectRatioY();
                    boolean flipHorizontally = cropView.flipHorizontally;
                    boolean flipVertically = cropView.flipVertically;
                    CropSaveTask cropTask = new CropSaveTask(cropView, sourceUri, cropPoints, rotation, reqWidth,
                            reqHeight, fixAspectRatio, aspectRatioX, aspectRatioY, 0, 0, flipHorizontally,
                            flipVertically, options, dstUri, format, quality, saveTask);
                    // Stored on the view so that the next save can find this task and cancel it.
                    cropView.cropTaskReference = new WeakReference<>(cropTask);
                } else {
                    float[] cropPoints = cropView.getCropPoints();
                    int rotation = cropView.degreesRotated;
                    CropOverlayView overlayView = cropView.cropOverlayView;
                    boolean fixAspectRatio = overlayView.fixAspectRatio;
                    int aspectRatioX = overlayView.getAspectRatioX();
                    int aspectRatioY = cropView.cropOverlayView.getAspectRatioY();
                    boolean flipHorizontally = cropView.flipHorizontally;
                    boolean flipVertically = cropView.flipVertically;
                    CropSaveTask cropTask = new CropSaveTask(cropView, bitmap, cropPoints, rotation, fixAspectRatio,
                            aspectRatioX, aspectRatioY, 0, 0, flipHorizontally, flipVertically, options, dstUri,
                            format, quality, saveTask);
                    cropView.cropTaskReference = new WeakReference<>(cropTask);
                }
                // Runs on the thread-pool executor rather than the default serial one, so the save
                // does not wait behind other AsyncTasks.
                cropView.cropTaskReference.get().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // The directory could neither be found nor created: the user gets a toast, the cover
            // is released and the loading popup shown above is dismissed.
            AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
            coverView.setBlockEnabled(false);
            coverView.setDimEnabled(false);
            try {
                progressPopup.popup.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Chooses the immersive flags again each time the window regains focus. On a notched screen
     * held in portrait, the FULLSCREEN and LAYOUT_FULLSCREEN flags are left out, so the status bar
     * stays and content stays below the cutout. Everywhere else both bars are hidden, and sticky
     * immersion brings them back only briefly after a swipe.
     */
    public final void applySystemUi() {
        int flag;
        if (DeviceInfo.hasNotch(getApplicationContext()) && !ScreenUtils.isLandscape(this)) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }



    /**
     * Reverses the open animation of a doodle or mosaic toolbar. The bottom bar returns to offset
     * 0 and full opacity, while the given toolbar slides down by the bottom bar's height and fades
     * out over 400ms. With a 144px bar, the toolbar ends 144px lower.
     */
    public final void switchToolbar(View toolbar) {
        final int height = bottomBar.getHeight();

        ObjectAnimator y = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y.getName(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomBar, View.ALPHA.getName(), 1);

        ObjectAnimator yOther = ObjectAnimator.ofFloat(toolbar, View.TRANSLATION_Y.getName(), height);
        ObjectAnimator alphaOther = ObjectAnimator.ofFloat(toolbar, View.ALPHA.getName(), 0);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(animInterpolator);
        animSet.setDuration(400);
        animSet.playTogether(y, alpha, yOther, alphaOther);
        animSet.start();
    }

    public final void selectTool(View clickedTool) {
        // Clicking the already selected tool changes nothing; on the first call selectedTool is
        // null, so only the new view is marked.
        if (clickedTool != selectedTool) {
            clickedTool.setSelected(true);
            if (selectedTool != null) {
                selectedTool.setSelected(false);
            }
            selectedTool = clickedTool;
        }
    }

    @Override
    public void onBackPressed() {
        // When the user has ticked "never show" before, or the views were never set up, back
        // leaves at once without a dialog.
        if (PrefsStore.getBooleanPref("never_show_exit_confirm", false) || coverView == null) {
            finish();
        } else {
            // Reset on every new dialog; CapEditExitListener, NeverShowConfirmListener and
            // DismissFinishListener each receive this activity.
            exitConfirmShowing = false;
            LayoutInflater inflater = LayoutInflater.from(CapEditActivity.this);
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.cb_confirm_dlg, null);
            TextView content = view.findViewById(android.R.id.content);//提示语
            content.setText(R.string.edit_exit_confirm);
            ((CheckBox) view.findViewById(android.R.id.checkbox)).setOnCheckedChangeListener(new NeverShowConfirmListener(this));

            CapEditExitListener listener = new CapEditExitListener(this);
            // The cancel listener waits for the style animation plus 10ms; a 300ms animation gives
            // a 310ms delay.
            int delay = 10 + getResources().getInteger(R.integer.doodle_style_anim_dur);
            AlertDialogParams.Builder paramsBuilder = AlertDialogParams.builder();
            paramsBuilder.gravity = Gravity.LEFT;
            paramsBuilder.title = getString(R.string.tip);
            paramsBuilder.customView = view;
            paramsBuilder.positiveListener = listener;
            paramsBuilder.negativeText = getString(android.R.string.cancel);
            paramsBuilder.positiveText = getString(android.R.string.ok);
            paramsBuilder.cancelListener = new DismissFinishListener(this, delay);
            AlertDialogParams alertDialogParams = paramsBuilder.build();
            // Touches on the editor are blocked while the dialog is up, and the dialog's listeners
            // are handed this activity.
            coverView.setBlockEnabled(true);
            AlertPopup.Builder popupBuilder = new AlertPopup.Builder();
            popupBuilder.context = this;
            popupBuilder.customView = alertDialogParams.customView;
            // The dialog settings are built as AlertDialogParams and then copied field by field
            // into the AlertPopup builder.
            popupBuilder.style = 3;
            popupBuilder.title = alertDialogParams.title;
            popupBuilder.positiveListener = alertDialogParams.positiveListener;
            popupBuilder.cancelListener = alertDialogParams.cancelListener;
            popupBuilder.message = alertDialogParams.message;
            popupBuilder.positiveText = alertDialogParams.positiveText;
            popupBuilder.negativeText = alertDialogParams.negativeText;
            popupBuilder.gravity = alertDialogParams.gravity;
            AlertPopup alertPopup = new AlertPopup(popupBuilder);
            alertPopup.popup.showAtLocation(cropImageView, Gravity.CENTER, 0, 0);
            // dim what lies behind the popup
            View popupRoot = alertPopup.popup.getContentView().getRootView();
            WindowManager windowManager = (WindowManager) alertPopup.popup.getContentView().getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) popupRoot.getLayoutParams();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // A dim amount of 0.3 darkens the window behind the popup to about 30 percent.
            layoutParams.dimAmount = 0.3f;
            if (windowManager != null) {
                windowManager.updateViewLayout(popupRoot, layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mosaic_style) {
            // The popup opens with the current mosaic size, and the preview task runs halfway
            // through the delay; integer division turns 310ms into 155ms.
            int currMosaicSize = cropImageView.getMosaicSize();
            coverView.setBlockEnabled(true);

            MosaicSizePopup pop = new MosaicSizePopup(this, cropImageView, currMosaicSize);
            int delay = 10 + getResources().getInteger(R.integer.doodle_style_anim_dur);
            cropImageView.postDelayed(new ShowMosaicPreviewTask(this), delay / 2);
            pop.listener = new ModeCallback(this, delay);
            AppUtils.showPopupAtBottom(pop.popup, bottomBar);
        } else if (id == R.id.top_menu_crop) {
            // The overlay's enabled state and the button's selected state are flipped together, so
            // the button always reflects whether cropping is active.
            if (cropImageView.cropOverlayView.isEnabled()) {
                cropImageView.setOverLayEnabled(false);
                topCropButton.setSelected(false);
            } else {
                cropImageView.setOverLayEnabled(true);
                topCropButton.setSelected(true);
            }
        } else if (id == R.id.top_menu_share || id == R.id.menu_share) {
            // Dim and block stay on until the share popup's CapEditHelperCallback releases them.
            coverView.setDimEnabled(true);
            coverView.setBlockEnabled(true);
            SharePopup sharePopup = new SharePopup(this, cropImageView);
            sharePopup.listener = new CapEditHelperCallback(this, sharePopup);
            if (!sharePopup.popup.isShowing()) {
                sharePopup.popup.showAtLocation(sharePopup.anchorView, Gravity.CENTER, 0, 0);
            }

        } else if (id == R.id.menu_save || id == R.id.top_menu_save) {
            coverView.setBlockEnabled(true);
            coverView.setDimEnabled(true);
            // Saves into the recording directory from RecordSettings, with width 1 and no source
            // object.
            saveCaptureFile(RecordSettings.getRecordDir(getApplicationContext()), 1, null);
        } else if (id == R.id.mosaic_close) {
            // Closing the mosaic toolbar returns to the crop tool: the overlay is enabled again,
            // drawing is switched off and the bottom bar slides back. The top save, share and crop
            // buttons are hidden again, since they only show while a drawing toolbar is open.
            topCropButton.setSelected(false);
            selectTool(bottomCropButton);
            cropImageView.setOverLayEnabled(true);//有裁剪框
            cropImageView.setDoodleEnabled(false);
            switchToolbar(mosaicToolbar);
            if (topBarVisible) {
                topUndoRedoBar.setVisibility(View.VISIBLE);
            }
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            topCropButton.setVisibility(View.GONE);
        } else if (id == R.id.doodle_close) {
            // Same return to the crop tool as the mosaic close branch, but it slides away the
            // doodle toolbar.
            if (topBarVisible) {
                topUndoRedoBar.setVisibility(View.VISIBLE);
            }
            topCropButton.setSelected(false);
            selectTool(bottomCropButton);
            cropImageView.setOverLayEnabled(true);
            cropImageView.setDoodleEnabled(false);
            switchToolbar(doodleToolbar);
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            topCropButton.setVisibility(View.GONE);
        } else if (id == R.id.doodle_mode) {
            // Any mode other than 1 switches to 1, so the two modes alternate and the icon is
            // changed to match on each click.
            if (cropImageView.getDoodleMode() == 1) {
                cropImageView.setDoodleMode(2);
                doodleModeIcon.setImageResource(R.drawable.ic_doodle_pen);
            } else {
                cropImageView.setDoodleMode(1);
                doodleModeIcon.setImageResource(R.drawable.ic_doodle_eraser);
            }
        } else if (id == R.id.top_redo || id == R.id.mosaic_redo || id == R.id.doodle_redo) {
            // Redo takes the last undone stroke, which is the most recently undone one, and
            // appends it to strokes. With strokes [a, b] and undoneStrokes [c], a redo leaves [a,
            // b, c] and an empty list. A null or empty list does nothing.
            PhotoEditorView editorView = cropImageView.editorView;
            List<PaintShape> redoList = editorView.undoneStrokes;
            int redoCount = 0;
            if (redoList != null) {
                redoCount = redoList.size();
            }
            if (redoCount > 0) {
                PaintShape annotation = editorView.undoneStrokes.remove(redoCount - 1);
                editorView.strokes.add(annotation);
                editorView.committed = true;
                editorView.redraw();
                if (editorView.callback != null) {
                    ((CapEditStateUpdater) editorView.callback).refreshToolbar();
                }
            }
        } else if (id == R.id.top_undo || id == R.id.mosaic_undo || id == R.id.doodle_undo) {
            // Undo moves the last stroke onto undoneStrokes, creating that list on first use.
            // Removing the only remaining stroke, when undoCount is 1, also clears committed. For
            // example, strokes [a] becomes [] with undoneStrokes [a]. refreshToolbar then updates
            // the button states.
            PhotoEditorView editorView = cropImageView.editorView;
            List<PaintShape> undoList = editorView.strokes;
            int undoCount;
            if (undoList == null) {
                undoCount = 0;
            } else {
                undoCount = undoList.size();
            }
            if (undoCount > 0) {
                PaintShape annotation = editorView.strokes.remove(undoCount - 1);
                if (editorView.undoneStrokes == null) {
                    editorView.undoneStrokes = new ArrayList<>(20);
                }
                if (undoCount == 1) {
                    editorView.committed = false;
                }
                editorView.undoneStrokes.add(annotation);
                editorView.redraw();
                if (editorView.callback != null) {
                    ((CapEditStateUpdater) editorView.callback).refreshToolbar();
                }
            }
        } else if (id == R.id.doodle_style) {
            coverView.setBlockEnabled(true);
            int delay = 10 + getResources().getInteger(R.integer.doodle_style_anim_dur);
            int currPenColor = cropImageView.getDoodlePenColor();
            // The popup is given a fully opaque colour, with the alpha passed separately;
            // 0x80FF0000 becomes 0xFFFF0000 and alpha keeps the transparency.
            currPenColor |= 0xFF000000;
            int currPenSize = cropImageView.getDoodlePenSize();
            int currEraserSize = cropImageView.getDoodleEraserSize();
            int alpha = cropImageView.getDoodlePenAlpha();
            DoodlePenPopup pop = new DoodlePenPopup(this, currPenColor, currPenSize, currEraserSize, alpha);
            pop.listener = new BlockCallback(this, delay);
            // In landscape the pen popup is centred over the image; in portrait it is anchored at
            // the bottom above the bar.
            if (ScreenUtils.isLandscape(CapEditActivity.this)) {
                pop.popup.showAtLocation(cropImageView, Gravity.CENTER, 0, 0);
            } else {
                AppUtils.showPopupAtBottom(pop.popup, bottomBar);
            }
        } else if (id == R.id.menu_doodle) {
            // Pen style 1 selects doodling. The top undo/redo bar is hidden, because the toolbar
            // brings its own undo and redo buttons.
            topUndoRedoBar.setVisibility(View.GONE);
            cropImageView.setPenStyle(1);//涂鸦
            selectTool(v);
            cropImageView.setOverLayEnabled(false);
            cropImageView.setDoodleEnabled(true);
            // The ViewStub is inflated only on first use; later clicks reuse doodleToolbar. The
            // buttons start dimmed and disabled until updateDoodleUndoRedo reads the real state.
            if (doodleToolbar == null) {
                ViewStub stubMosaic = findViewById(R.id.stub_doodle_toolbar);
                doodleToolbar = stubMosaic.inflate();
                doodleToolbar.findViewById(R.id.doodle_close).setOnClickListener(this);
                doodleStyleButton = doodleToolbar.findViewById(R.id.doodle_style);
                doodleStyleButton.setOnClickListener(this);

                doodleRedoButton = doodleToolbar.findViewById(R.id.doodle_redo);
                doodleUndoButton = doodleToolbar.findViewById(R.id.doodle_undo);
                doodleRedoButton.setAlpha(0.3f);
                doodleRedoButton.setEnabled(false);
                doodleUndoButton.setAlpha(0.3f);
                doodleUndoButton.setEnabled(false);
                doodleRedoButton.setOnClickListener(this);
                doodleUndoButton.setOnClickListener(this);

                doodleModeIcon = (ImageView) doodleToolbar.findViewById(R.id.doodle_mode);
                doodleModeIcon.setOnClickListener(this);

                updateDoodleUndoRedo();
            }
            // switch toolbar
            final int height = bottomBar.getHeight();

            ObjectAnimator y = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y.getName(), height);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomBar, View.ALPHA.getName(), 0);

            ObjectAnimator yOther = ObjectAnimator.ofFloat(doodleToolbar, View.TRANSLATION_Y.getName(), height, 0);
            ObjectAnimator alphaOther = ObjectAnimator.ofFloat(doodleToolbar, View.ALPHA.getName(), 0, 1);

            AnimatorSet animSet = new AnimatorSet();
            animSet.setInterpolator(animInterpolator);
            animSet.setDuration(400);
            animSet.playTogether(y, alpha, yOther, alphaOther);
            animSet.start();
            // The top save, share and crop buttons appear while a drawing toolbar is open.
            saveButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            topCropButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.menu_mosaic) {
            topUndoRedoBar.setVisibility(View.GONE);
            // Pen style 2 selects mosaic; the rest mirrors the doodle branch with the mosaic
            // toolbar and updateMosaicUndoRedo.
            cropImageView.setPenStyle(2);//马赛克
            selectTool(v);
            cropImageView.setOverLayEnabled(false);
            cropImageView.setDoodleEnabled(true);
            if (mosaicToolbar == null) {
                mosaicToolbar = ((ViewStub) findViewById(R.id.stub_mosaic_toolbar)).inflate();

                mosaicToolbar.findViewById(R.id.mosaic_close).setOnClickListener(this);
                mosaicStyleButton = mosaicToolbar.findViewById(R.id.mosaic_style);
                mosaicStyleButton.setOnClickListener(this);
                mosaicRedoButton = mosaicToolbar.findViewById(R.id.mosaic_redo);
                mosaicUndoButton = mosaicToolbar.findViewById(R.id.mosaic_undo);
                mosaicRedoButton.setAlpha(0.3f);
                mosaicRedoButton.setEnabled(false);
                mosaicUndoButton.setAlpha(0.3f);
                mosaicUndoButton.setEnabled(false);
                mosaicRedoButton.setOnClickListener(this);
                mosaicUndoButton.setOnClickListener(this);

                updateMosaicUndoRedo();
            }
            // Same 400ms swap as the doodle branch, with the mosaic toolbar rising into place of
            // the bottom bar.
            final int height = bottomBar.getHeight();

            ObjectAnimator y = ObjectAnimator.ofFloat(bottomBar, View.TRANSLATION_Y.getName(), height);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomBar, View.ALPHA.getName(), 0);

            ObjectAnimator yOther = ObjectAnimator.ofFloat(mosaicToolbar, View.TRANSLATION_Y.getName(), height, 0);
            ObjectAnimator alphaOther = ObjectAnimator.ofFloat(mosaicToolbar, View.ALPHA.getName(), 0, 1);

            AnimatorSet animSet = new AnimatorSet();
            animSet.setInterpolator(animInterpolator);
            animSet.setDuration(400);
            animSet.playTogether(y, alpha, yOther, alphaOther);
            animSet.start();
            saveButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            topCropButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.menu_crop) {
            selectTool(v);
            // Choosing the crop tool both shows and enables the overlay, and it turns drawing off.
            cropImageView.setOverLayShow(true);
            cropImageView.setOverLayEnabled(true);
            cropImageView.setDoodleEnabled(false);
        } else if (id == R.id.more) {
            // The block stays on until PopupDismissListener runs when the menu closes.
            coverView.setBlockEnabled(true);

            final ListPopupWindow cascadingMenu = new ListPopupWindow(this);
            cascadingMenu.setOnDismissListener(new PopupDismissListener(this));
            cascadingMenu.setAnchorView(moreButton);
            cascadingMenu.setDropDownGravity(Gravity.END);

            cascadingMenu.setWidth(DensityUtils.dpToPxInt(210));
            cascadingMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            cascadingMenu.setBackgroundDrawable(new ColorDrawable(0xFF3D3F41));

            // Items 1 and 2 are always listed, and items 3 and 4 only when a navigation bar
            // exists, so the menu holds either two or four items. Each item's id is the mode
            // handed to CapModeItemClickListener.
            ArrayList<CapModeItem> items = new ArrayList<>(4);
            items.add(new CapModeItem(1,getString(R.string.cap_menu_full)));
            boolean hasNavBar = ScreenUtils.hasNavigationBar(getApplicationContext());
            items.add(new CapModeItem(2,getString(R.string.cap_menu_exclude_st)));
            if (hasNavBar) {
                items.add(new CapModeItem(3,getString(R.string.cap_menu_exclude_nav)));
            }
            if (hasNavBar) {
                items.add(new CapModeItem(4,getString(R.string.cap_menu_exclude_both)));
            }
            ArrayAdapter<CapModeItem> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
            cascadingMenu.setAdapter(adapter);
            cascadingMenu.setOnItemClickListener(new CapModeItemClickListener(this, items));
            moreMenu = cascadingMenu;
            cascadingMenu.show();
        } else if (id == R.id.close) {
            // The close button takes the same path as the back key, including the exit
            // confirmation.
            onBackPressed();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.logDebug("onCreate,obj=" + hashCode());
        // The IntentRecordB event is posted before any check, so it goes out even when the
        // activity then finishes.
        EventBus.getDefault().post(new IntentRecordB());
        Intent srcIntent = getIntent();

        if (srcIntent == null) {
            finish();
            return;
        }

        // The data URI, when present, names the file to decode; the file only counts if it exists
        // and is a regular file.
        imageUri = srcIntent.getData();
        File imgFile = null;
        String imgPath = null;
        if (imageUri != null) {
            imgPath = imageUri.getPath();
            if (imgPath != null) {
                imgFile = new File(imgPath);
            }
        }
        boolean imgFileExist = imgFile != null && imgFile.exists() && imgFile.isFile();
        // With neither a cached bitmap nor a readable file there is nothing to edit.
        if (AppUtils.cachedBitmap == null && !imgFileExist) {
            AppUtils.logDebug("cap bitmap == null");
            finish();
            return;
        }
        // Stays true for the file path and for an intent without extras. It only turns false when
        // the rotation recorded at capture time differs from the current one.
        boolean fromPortAcquireScreenshot = true;
        if (AppUtils.cachedBitmap != null) {
            capturedBitmap = AppUtils.cachedBitmap;
            Intent intent = getIntent();
            if(intent != null){
                // The rotation defaults to -1 when the extra is missing. On a match, the
                // orientation is locked so that the image and the screen keep the same layout.
                int screenRotation = intent.getIntExtra("screen_rotation", -1);
                if(screenRotation == ScreenUtils.getScreenRotation(getApplicationContext())){
                    // lock the orientation the screenshot was taken in
                    switch(screenRotation){
                        case Surface.ROTATION_0:
                            ScreenUtils.setScreenOrientation(CapEditActivity.this,
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case Surface.ROTATION_90:
                            ScreenUtils.setScreenOrientation(CapEditActivity.this,
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case Surface.ROTATION_180:
                            ScreenUtils.setScreenOrientation(CapEditActivity.this,
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                        case Surface.ROTATION_270:
                            ScreenUtils.setScreenOrientation(CapEditActivity.this,
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                    }
                }else{
                    fromPortAcquireScreenshot=false;
                }
            }
        } else {//bitmapFactory获取bitmap
            try {
                // Catching Throwable also covers OutOfMemoryError from a large decode; the
                // activity then finishes and asks for a collection.
                capturedBitmap = BitmapFactory.decodeFile(imgPath);
            } catch (Throwable e) {
                finish();
                System.gc();
                return;
            }
        }
        // decodeFile returns null for data it cannot decode, which is also treated as nothing to
        // edit.
        if (capturedBitmap == null) {
            finish();
            return;
        }
        // The device has turned since the capture, so the cached bitmap would not match the
        // screen.
        if(!fromPortAcquireScreenshot){
            // the screen rotation changed since the capture
            finish();
            return;
        }
        // Paired with ToggleEvent(false) in onDestroy.
        EventBus.getDefault().post(new ToggleEvent(true));
        // Lets the window extend past the system decor, which the immersive flags in applySystemUi
        // depend on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // From Android M, storage access needs a runtime grant. Request code 1 is answered in
        // onRequestPermissionsResult, and initViews waits until then; below M, initViews runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                initViews();
            }
        } else {
            initViews();
        }

    }

    @Override
    @TargetApi(21)
    public void onDestroy() {
        super.onDestroy();
        AppUtils.logDebug("onDestroy,obj=" + hashCode());
        // The shared capture is dropped so a later editor launch cannot pick up this image again.
        AppUtils.cachedBitmap = null;
        EventBus.getDefault().post(new ToggleEvent(false));
        soundPlayer.restoreVolume();
        System.gc();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage permission entry is acted on. A grant builds the views and posts a
        // SettingsEvent.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                    EventBus.getDefault().post(new SettingsEvent(null, null, 0));
                } else {
                    // If a rationale could have been shown, before the request or now, the denial
                    // is treated as final for this capture: the user gets a toast and the activity
                    // finishes. Otherwise Android will not ask again, so a dialog explains the
                    // permission and the activity stays open.
                    if (showRationale || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppUtils.showToastRes(getApplicationContext(), R.string.capture_denied, Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        AppUtils.showMessageDialog(CapEditActivity.this, getString(R.string.sd_permission_denied_tip));
                    }

                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the editing session, and onDestroy then clears the cached
        // capture.
        finish();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after popups and system dialogs, so the immersive flags are applied again.
        // The null checks cover focus changes that happen before initViews, such as during the
        // permission dialog.
        if (hasFocus) {
            applySystemUi();
            if (ScreenUtils.hasNavigationBar(getApplicationContext())) {
                if (bottomBar != null) {
                    bottomBar.setAlpha(1);
                }
            }
        } else if (ScreenUtils.hasNavigationBar(getApplicationContext())) {
            if (bottomBar != null) {
                bottomBar.setAlpha(0);
            }
        }
    }

    /**
     * Needs the doodle toolbar to be inflated. Each button is enabled at full opacity when the
     * editor can undo or redo, and dimmed to 0.3 and disabled otherwise.
     */
    public final void updateDoodleUndoRedo() {
        if (cropImageView.canRedo()) {
            doodleRedoButton.setEnabled(true);
            doodleRedoButton.setAlpha(1);
        } else {
            doodleRedoButton.setEnabled(false);
            doodleRedoButton.setAlpha(0.3f);
        }
        if (cropImageView.canUndo()) {
            doodleUndoButton.setEnabled(true);
            doodleUndoButton.setAlpha(1);
        } else {
            doodleUndoButton.setEnabled(false);
            doodleUndoButton.setAlpha(0.3f);
        }
    }

    /**
     * Same rule as updateDoodleUndoRedo, applied to the mosaic toolbar's buttons, which must
     * already be inflated.
     */
    public final void updateMosaicUndoRedo() {
        if (cropImageView.canRedo()) {
            mosaicRedoButton.setEnabled(true);
            mosaicRedoButton.setAlpha(1);
        } else {
            mosaicRedoButton.setEnabled(false);
            mosaicRedoButton.setAlpha(0.3f);
        }
        if (cropImageView.canUndo()) {
            mosaicUndoButton.setEnabled(true);
            mosaicUndoButton.setAlpha(1);
        } else {
            mosaicUndoButton.setEnabled(false);
            mosaicUndoButton.setAlpha(0.3f);
        }
    }

    //more
    public static class CapModeItem {
        public String label;
        public int id;

        public CapModeItem(int id,String label) {
            this.label = label;
            this.id=id;
        }

        /**
         * ArrayAdapter with simple_list_item_1 shows each item's toString, so returning the label
         * is what puts the text in the menu.
         */
        @Override
        public String toString() {
            return label;
        }
    }

}
