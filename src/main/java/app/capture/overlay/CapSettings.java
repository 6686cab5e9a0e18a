/*
 * Static helpers for the capture feature. They read PrefsStore keys with fixed defaults and
 * resolve the storage root and the screenshot and screen-record folders. They also check
 * accessibility, overlay and voice-interaction status, and load the list of saved images.
 * pickCallback and pendingFile are shared static state: onPickResult delivers and clears them for
 * request code 12, so only one folder pick can be pending at a time.
 */
package app.capture.overlay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.torderia.support.filechooser.FileChooseParams;
import com.briviren.torderia.support.filechooser.PathBar;

import app.lifecycle.AppContextProvider;
import app.lifecycle.PrefsStore;
import app.mediapicker.internal.MediaQueries;
import app.popup.DeviceCapabilities;
import app.support.filechooser.FileChooserCallback;
import app.support.filechooser.FileChooserDialog;
import app.support.filechooser.FileSelectionListener;
import app.util.CommonUtils;
import app.ui.display.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 截屏设置 - 管理截屏相关的偏好设置、权限检查和文件操作。
 *
 */
public class CapSettings {

    /**
     * Each preference getter returns the default written beside its key when the key is absent,
     * for example JPEG at quality 100.
     */
    public static int getAutoCropMode() {
        return PrefsStore.getIntPref("cap_auto_crop", 0);
    }

    public static int getAction() {
        return PrefsStore.getIntPref("cap_action", 1);
    }

    public static String getSaveFormat() {
        return PrefsStore.getStringPref("cap_save_format", "JPEG");
    }

    public static int getSaveQuality() {
        return PrefsStore.getIntPref("cap_save_quality", 100);
    }

    public static String getFilePrefix() {
        return PrefsStore.getStringPref("cap_file_prefix", "torderia_");
    }

    /**
     * Picks a root for the capture folders. It tries the public external storage directory first,
     * then the first non-null app media directory, and finally a fixed sdcard path, so callers
     * never receive null.
     */
    public static File getStorageRoot() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            return root;
        }
        Context ctx = AppContextProvider.getContext();
        if (ctx != null) {
            File[] dirs = ctx.getExternalMediaDirs();
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir != null) {
                        return dir;
                    }
                }
            }
        }
        return new File("/mnt/sdcard");
    }

    /**
     * A stored save folder wins; otherwise the default screenshot folder is used. That default is
     * computed on every call, even when the preference exists.
     */
    public static String getSaveDir() {
        return PrefsStore.getStringPref("cap_save_dir", getScreenShotDir());
    }

    /**
     * Unlike getScreenShotDir, this creates the folder when it is missing. It returns the sdcard
     * path when creation fails or throws.
     */
    public static String getScreenRecordDir() {
        String fallback = "/mnt/sdcard";
        File root = getStorageRoot();
        File dir = new File(root, new StringBuilder()
            .append("TordeRia").append(File.separatorChar).append("ScreenRecord").toString());
        // A plain file with the same name also reaches mkdirs, which then returns false and yields
        // the fallback.
        if (!dir.exists() || !dir.isDirectory()) {
            try {
                if (!dir.mkdirs()) {
                    return fallback;
                }
            } catch (Throwable e) {
                return fallback;
            }
        }
        return dir.getAbsolutePath();
    }

    public static String getScreenShotDir() {
        File root = getStorageRoot();
        return new File(root, new StringBuilder()
            .append("TordeRia").append(File.separatorChar).append("ScreenShot").toString())
            .getAbsolutePath();
    }

    /**
     * Reports whether the given service is in the system's enabled accessibility list. A null
     * context, accessibility being off or a missing setting all give false.
     */
    public static boolean isAccessibilityServiceEnabled(Context ctx, Class serviceClass) {
        if (ctx == null) return false;
        int enabled = 0;
        try {
            enabled = Settings.Secure.getInt(
                ctx.getApplicationContext().getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }
        // Entries are colon-separated package/class names. A service class a.b.Svc in package p is
        // matched as p/a.b.Svc, ignoring case.
        String serviceId = new StringBuilder()
            .append(ctx.getPackageName()).append("/").append(serviceClass.getCanonicalName()).toString();
        if (enabled == 1) {
            String enabledServices = Settings.Secure.getString(
                ctx.getApplicationContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (enabledServices != null) {
                TextUtils.SimpleStringSplitter splitter =
                    new TextUtils.SimpleStringSplitter(':');
                splitter.setString(enabledServices);
                while (splitter.hasNext()) {
                    if (splitter.next().equalsIgnoreCase(serviceId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Overlay permission only exists from API 23, so older systems never need it.
     */
    public static boolean needsOverlayPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        return !DeviceCapabilities.canDrawOverlays();
    }

    /**
     * True only when the system's voice interaction service setting names a component inside this
     * app's own package. The context must not be null.
     */
    public static boolean isVoiceInteractionActive(Context ctx) {
        String voiceInteract = Settings.Secure.getString(ctx.getContentResolver(), "voice_interaction_service");
        if (voiceInteract != null) {
            ComponentName voiceInteractComp = ComponentName.unflattenFromString(voiceInteract);
            if (voiceInteractComp != null && voiceInteractComp.getPackageName().equals(ctx.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Single-slot state for a pending folder pick. onPickResult hands pendingFile to pickCallback
     * and then clears both.
     */
    public static FileSelectionListener pickCallback;
    public static File pendingFile;

    /**
     * The check uses the name's extension only, case-insensitively, so IMG.PNG counts. Null names
     * count as non-images.
     */
    public static boolean isImageFile(String name) {
        if (name == null) return false;
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") ||
            lower.endsWith(".bmp") || lower.endsWith(".webp") || lower.endsWith(".gif");
    }

    /**
     * For the save folder's bucket, this lists image files on disk, newest first, and compares
     * their count with the media store query. If CommonUtils.sizeOf reports equal counts, the
     * media store result is returned; otherwise the disk list is returned, which is null when the
     * folder is missing or holds no images. Other buckets go straight to the media store.
     */
    public static List<MediaObject> loadMediaList(Context ctx, int bucketId) {
        if (bucketId == MediaQueries.bucketIdOf(getSaveDir())) {
            String dir = getSaveDir();
            List<MediaObject> list = null;
            File file = new File(dir);
            if (file.exists()) {
                File[] files = file.listFiles(new ImageFileFilter());
                if (files != null && files.length > 0) {
                    Arrays.sort(files, new NewestFirstComparator());
                    list = new ArrayList<>(files.length);
                    for (File f : files) {
                        MediaObject bean = new PhotoBean();
                        // url is assigned inside the argument. So url holds the absolute path and
                        // title holds the file name without its extension.
                        bean.title = AppUtils.getFileNameWithoutExtension(
                            bean.url = f.getAbsolutePath());
                        list.add(bean);
                    }
                }
            }
            List<MediaObject> queryResult = MediaQueries.getImagesInBucket(ctx.getApplicationContext(), bucketId);
            if (CommonUtils.sizeOf(list) == CommonUtils.sizeOf(queryResult)) {
                return queryResult;
            }
            return list;
        } else {
            return MediaQueries.getImagesInBucket(ctx.getApplicationContext(), bucketId);
        }
    }

    /**
     * StorageUtils sees every result first. For request code 12, pendingFile reaches pickCallback
     * only on RESULT_OK, with both fields set and onAccessResult true. Both fields are cleared for
     * code 12 whatever the outcome.
     */
    public static void onPickResult(int requestCode, int result, Intent data) {
        boolean b = StorageUtils.onAccessResult(requestCode, data);
        if (requestCode == 12) {
            if (result == Activity.RESULT_OK) {
                if (pickCallback != null && pendingFile != null && b) {
                    pickCallback.onFileSelected(pendingFile);
                }
            }
            pickCallback = null;
            pendingFile = null;
        }
    }

    /**
     * Opens a directory-only chooser that allows new folders. With known storage paths it starts
     * at the path-bar root; otherwise it starts at the external storage directory. The chosen
     * folder reaches l through FileChooserCallback.
     */
    public static void showFileChooser(Activity activity, FileSelectionListener l) {
        List<String> storagePaths = AppUtils.getExternalStoragePaths(activity);
        String initialPath;
        if (storagePaths == null || storagePaths.isEmpty()) {
            File sdCard = Environment.getExternalStorageDirectory();
            initialPath = sdCard == null ? null : sdCard.getAbsolutePath();
        } else {
            initialPath = PathBar.SEPARATOR;
        }
        FileChooseParams.Builder paramsBuilder = new FileChooseParams.Builder(null);
        paramsBuilder.initialPath = initialPath;
        paramsBuilder.storageRoots = storagePaths;
        paramsBuilder.selectDirectory = true;
        paramsBuilder.showFiles = false;
        paramsBuilder.allowNewFolder = true;
        paramsBuilder.callback = new FileChooserCallback(l, activity);
        FileChooseParams params = new FileChooseParams(paramsBuilder, null);
        FileChooserDialog dialog = new FileChooserDialog(activity, params);
        // The height is changed after show, so the content takes half the screen, for example 960
        // px on a 1920 px tall screen.
        if (dialog.dialog != null) {
            dialog.dialog.show();
            int screenHeight = CommonUtils.getScreenHeight(dialog.context);
            ViewGroup.LayoutParams lp = dialog.contentView.getLayoutParams();
            if (lp != null) {
                lp.height = Math.round(0.5F * screenHeight);
                dialog.contentView.requestLayout();
            }
        }
    }

    public static boolean isThumbnailShown() {
        return PrefsStore.getBooleanPref("cap_show_thumb", true);
    }

    /**
     * Requires strictly increasing levels: 1, 2, 3 passes, while 1, 2, 2 fails on the
     * medium-versus-maximum check.
     */
    public static void checkZoomThresholds(float min, float med, float max) {
        if (min >= med)
            throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
        else if (med >= max)
            throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
    }
}
