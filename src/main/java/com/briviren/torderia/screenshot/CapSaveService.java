/*
 * Writes a captured bitmap to storage off the calling thread. startSave runs on the caller's side:
 * it parks the bitmap in BitmapHost.instance2, builds a timestamped destination under the record
 * directory, and starts the service with quality, format, toast flag and path as extras. It
 * returns that path at once. onHandleIntent later takes the bitmap back on the IntentService
 * worker thread, redirects the path if it lies outside known storage, saves the file, scans it
 * into the media store and posts ImageSavedEvent.
 */
package com.briviren.torderia.screenshot;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.briviren.torderia.cn.R;

import app.lifecycle.AppContextProvider;
import app.ui.display.BitmapUtils;
import app.ui.display.StorageUtils;
import app.toolkit.lib.capture.BitmapHost;
import app.touch.modules.capture.settings.options.ImageFormats;
import app.touch.modules.capture.events.ImageSavedEvent;
import app.capture.overlay.CapSettings;
import app.screenrecord.recorder.RecordSettings;
import app.settings.AppSettings;
import app.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 保存截屏（耗时）
 */
public class CapSaveService extends IntentService {


    public CapSaveService() {
        super("WorkService");
    }

    public static String saveCapture(Context context, Bitmap bitmap, int imageQuality, String format) {
        // Same as startSave without the completion toast.
        return startSave(context, bitmap, imageQuality, format, false);
    }


    public static String startSave(Context context, Bitmap bitmap, int imageQuality, String format, boolean showTip) {
        // The bitmap travels through BitmapHost.instance2 rather than the intent.
        BitmapHost.instance2.setBitmap(bitmap);
        Intent intent = new Intent(context, CapSaveService.class);
        intent.putExtra("save_quality", imageQuality);
        intent.putExtra("save_format", format);
        intent.putExtra("show_toast", showTip);
        String ext = AppUtils.imageExtensions.extensionFor(format);
        String destFile = null;
        // destFile stays null when no record directory is available; the service then shows
        // save_failed, and the caller gets null back.
        File recordDir = RecordSettings.getRecordDir(context.getApplicationContext().getApplicationContext());
        if (recordDir != null) {
            destFile = recordDir.getAbsolutePath() + File.separator + RecordSettings.buildTimestampedPath(ext);
        }
        if (destFile != null) {
            intent.putExtra("dest_file", destFile);
        }
        intent.setAction("save_capture");
        // A failure to start the service is swallowed, and the computed path is still returned.
        try {
            context.startService(intent);
        } catch (Throwable e) {
        }
        return destFile;
    }


    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Raises the priority of the worker thread, which IntentService uses to handle one intent
        // at a time.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        String action = intent.getAction();
        // A null action maps to the empty string so the String switch does not throw; unknown
        // actions do nothing.
        switch (action == null ? "" : action) {
            case "save_capture": {
                Bitmap bitmap = BitmapHost.instance2.getBitmap();
                if (bitmap == null) {
                    AppUtils.logDebug("saveCapture but bitmap is null");
                    return;
                }
                // Without storage permission, as with a missing bitmap, the intent is dropped
                // quietly and the parked bitmap is left in BitmapHost.
                if (!AppUtils.hasPermission(AppContextProvider.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.logDebug("saveCapture but do not has storage permission");
                    return;
                }
                String format = intent.getStringExtra("save_format");
                // A missing format falls back to PNG before parsing.
                if (format == null) {
                    format = "PNG";
                }
                Bitmap.CompressFormat formatInst = ImageFormats.parseFormat(format);
                String destFile = intent.getStringExtra("dest_file");
                if (destFile != null) {
                    File df = new File(destFile);
                    if (df.getParentFile() != null) {
                        boolean inSecondary = StorageUtils.isInSecondaryStorage(df, getApplicationContext());
                        // A path on neither secondary nor primary storage clears the stored
                        // cap_save_dir setting. Only the file name is kept, placed in whatever
                        // CapSettings.getSaveDir returns afterwards, and the user is warned with
                        // sd_error_cap.
                        if (!inSecondary && !StorageUtils.isInPrimaryStorage(df)) {
                            AppSettings.removeSetting("cap_save_dir");
                            destFile = new File(CapSettings.getSaveDir(), df.getName()).getAbsolutePath();
                            AppUtils.showToastRes(getApplicationContext(), R.string.sd_error_cap, Toast.LENGTH_SHORT);
                        }
                    }
                    // Quality defaults to 100 when the extra is missing. A save counts as done
                    // only if saving reports success and the file then exists; a false return
                    // shows nothing.
                    if (BitmapUtils.saveBitmap(bitmap, destFile, formatInst, intent.getIntExtra("save_quality", 100))) {
                        AppUtils.scanMediaFile(getApplicationContext(), destFile);
                        File file = new File(destFile);
                        if (file.exists()) {
                            boolean showToast = intent.getBooleanExtra("show_toast", false);
                            if (showToast) {
                                AppUtils.showToastRes(getApplicationContext(), R.string.save_done, Toast.LENGTH_SHORT);
                            }
                            EventBus.getDefault().post(new ImageSavedEvent(bitmap, destFile));
                        } else {
                            AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                        }
                    }
                    // Cleared after every attempt that had a destination, success or not, so a
                    // later intent without a fresh bitmap finds null.
                    BitmapHost.instance2.setBitmap(null);
                } else {
                    // With no destination path nothing is written, and the parked bitmap stays in
                    // place.
                    AppUtils.showToastRes(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                }
            }
            break;
        }
    }
}
