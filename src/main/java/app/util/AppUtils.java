/*
 * Gathers static helpers for an Android app: finding removable storage roots, reading MediaStore
 * rows into photo or video objects and grouping them into albums, formatting byte sizes,
 * dispatching numbered actions from triggers, building dialogs and toasts, blurring bitmaps, and
 * tagging debug logs with the calling method. State lives in public static fields shared by the
 * whole process: parseConfig fills the theme fields, getDeviceConf and setCustomConfig share the
 * deviceConf cache backed by SharedPreferences, and each caller-tagged log call rewrites
 * callerFile, callerMethod and callerLine just before formatLogMessage reads them. handleAction
 * forwards to handleAction_PlusCoverage, which reports an analytics event before doing anything
 * else. queryMediaItems and queryMediaAlbums both build their objects through createMediaObject
 * and choose a file path or a content URI by MediaQueries.legacyStorage.
 */
package app.util;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.windvane.CustomHybirdActivity;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.acc.BeyondAccessibility;
import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.guide.AccDialogActivity;
import com.briviren.torderia.lockscreen.DpmGuideActivity;
import com.briviren.torderia.lockscreen.LockReceiver;
import com.briviren.torderia.lockscreen.WriteSettingsGuide;
import com.briviren.torderia.screenrecord.SrListActivity;
import com.briviren.torderia.screenshot.CapListActivity;
import com.briviren.ui.TouchActivity;

import app.accessibility.AccessibilityHelper;
import app.action.ActionHelper;
import app.anim.AnimationController;
import app.audio.VolumeUtils;
import app.boost.ui.BoostNoticeHelper;
import h.d.e.brush.BrushPanel;
import app.capture.ScreenCaptureTask;
import app.capture.overlay.ImageExtensions;
import app.capture.overlay.CapSettings;
import app.chooser.FloatDotManager;
import app.chooser.TouchSettings;
import crash.record.CrashRecord;
import crash.record.TimeRecord;
import app.dialog.AlertDialogAdapter;
import app.dialog.AlertDialogParams;
import app.lifecycle.LayoutIds;
import app.lifecycle.PrefsStore;
import app.lifecycle.StringIds;
import app.touch.main.longshot.LongShotController;
import app.mediapicker.internal.MediaQueries;
import app.mime.MimeTypes;
import app.misc.AppHelper;
import app.music.ui.PlaybackController;
import app.popup.DeviceCapabilities;
import app.screenrecord.recorder.FloatWindowTask;
import app.screenrecord.recorder.RecordSettings;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.torch.TorchController;
import app.ui.display.CloseUtils;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.ui.display.SettingsDialogListener;
import app.ui.display.StorageUtils;
import app.ui.display.ToastResRunnable;
import app.ui.display.ToastTextRunnable;
import app.ui.display.AppToast;
import app.ui.handlers.GestureActions;
import app.util2.ViewStringUtils;
import app.debug.log.DebugLog;
import app.windvane.webview.WebViewWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so the mutable fields below are shared by every caller in the
 * process.
 */
public class AppUtils {

    /**
     * Filled by parseConfig from global.navbar.style and faq.title.content. They stay null until a
     * parse reaches them, and a later failed parse leaves the earlier values in place.
     */
    public static String navBarColor;
    public static String navBarTextColor;
    public static String faqTitle;

    /**
     * These are false and 0 until parseConfig runs. parseConfig then sets translucentBarEnable to
     * true when its key is missing, and historyFontSize to 0 when historyFontSizeAndroid is
     * missing.
     */
    public static boolean translucentBarEnable;
    public static int historyFontSize;
    /**
     * Set by parseConfig, which stores an empty string when the nested
     * topBarLoaderAndroid.style.color path cannot be read.
     */
    public static String loadProgressColor;
    /**
     * In-memory copy of the "device_conf" preference. getDeviceConf loads it lazily and
     * setCustomConfig replaces and persists it, so both keep the cache and the stored value in
     * step through this field.
     */
    public static String deviceConf;

    public static boolean savedFlag;
    public static ImageExtensions imageExtensions = new ImageExtensions();
    public static Intent pendingIntent;
    public static Bitmap cachedBitmap;

    /**
     * Overwritten by recordCallerInfo on every caller-tagged log call. The log methods use
     * callerFile as the log tag and formatLogMessage prints callerMethod and callerLine, so the
     * values describe only the most recent recordCallerInfo call.
     */
    public static String callerFile;
    public static String callerMethod;
    public static int callerLine;
    /**
     * When false, every logging helper below returns at once, without building a Throwable for its
     * stack trace.
     */
    public static boolean debugEnabled;

    /**
     * Treats a null collection as empty, so callers can size a lookup result, such as a TreeMap
     * get, without a null check.
     */
    public static int sizeOf(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Returns the mount roots of mounted removable volumes, or null. Below SDK 24 it walks the
     * hidden volume list by reflection, and on SDK 24 to 27 it uses getStorageVolumes with a
     * reflective getPath. On SDK 28 and above neither branch runs, so the result always comes from
     * the fallback, which trims the app's external files dirs back to their volume roots. Failures
     * in any branch are logged and also end in that fallback.
     */
    @TargetApi(21)
    public static List<String> getExternalStoragePaths(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<String> paths = null;
        if (storageManager != null) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 24) {
                try {
                    Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
                    Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                    Method getPath = volumeClass.getMethod("getPath");
                    Method isRemovable = volumeClass.getMethod("isRemovable");
                    Method getState = volumeClass.getMethod("getState");
                    // getVolumeList returns an array whose element type is hidden, so
                    // java.lang.reflect.Array reads its length and elements instead of a cast.
                    Object volumes = getVolumeList.invoke(storageManager);
                    int length = Array.getLength(volumes);
                    for (int i = 0; i < length; i++) {
                        Object volume = Array.get(volumes, i);
                        String path = (String) getPath.invoke(volume);
                        if (path == null) {
                            continue;
                        }
                        try {
                            // A volume is skipped only when isRemovable clearly answers false. If
                            // the call throws, the error is logged and the volume is still kept,
                            // so an unknown answer counts as removable.
                            Object removable = isRemovable.invoke(volume);
                            if (removable instanceof Boolean && !(Boolean) removable) {
                                continue;
                            }
                        } catch (Exception e) {
                            logErrorWithCaller("", e);
                        }
                        try {
                            // State gets the same leniency: a null state or a failing getState
                            // keeps the volume, while any state string other than "mounted" skips
                            // it.
                            Object state = getState.invoke(volume);
                            if (state != null && !state.equals("mounted")) {
                                continue;
                            }
                        } catch (Exception e) {
                            logErrorWithCaller("", e);
                        }
                        // The list is created only when a first path is accepted, so a device with
                        // no matching volume leaves paths null and the fallback below takes over.
                        if (paths == null) {
                            paths = new ArrayList<>();
                        }
                        paths.add(path);
                    }
                } catch (Exception e) {
                    logErrorWithCaller("", e);
                }
            } else if (sdk < 28) {
                // Only volumes that are both mounted and removable are read. getPath is called
                // reflectively here, and a non-string, empty or failed result just drops that
                // volume.
                for (StorageVolume volume : storageManager.getStorageVolumes()) {
                    if (volume != null && "mounted".equals(volume.getState()) && volume.isRemovable()) {
                        String path;
                        try {
                            Object result = StorageVolume.class.getDeclaredMethod("getPath").invoke(volume);
                            if (result instanceof String) {
                                path = (String) result;
                            } else {
                                path = null;
                            }
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                            path = null;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            if (paths == null) {
                                paths = new ArrayList<>();
                            }
                            paths.add(path);
                        }
                    }
                }
            }
        }

        if (paths == null || paths.isEmpty()) {
            // Fall back to the roots of the app's external files dirs outside primary storage
            List<String> fallback = null;
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            // At least two dirs are needed, because the startsWith test skips the primary storage
            // entry. For example, dirs /storage/emulated/0/Android/data/pkg/files and
            // /storage/AB12-CD34/Android/data/pkg/files, with primary /storage/emulated/0, keep
            // only the second. It is cut before "/Android/data", giving /storage/AB12-CD34.
            if (externalFilesDirs != null && externalFilesDirs.length > 1) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null) {
                    String primaryPath = externalStorageDirectory.getAbsolutePath();
                    if (primaryPath != null) {
                        for (File dir : externalFilesDirs) {
                            if (dir != null) {
                                String dirPath = dir.getAbsolutePath();
                                if (dirPath != null && !dirPath.startsWith(primaryPath)) {
                                    int index = dir.getAbsolutePath().lastIndexOf("/Android/data");
                                    if (index != -1) {
                                        if (fallback == null) {
                                            fallback = new ArrayList<>();
                                        }
                                        // A root whose text is the literal word "null" is dropped
                                        // rather than returned as a path.
                                        if (!"null".equalsIgnoreCase(dirPath.substring(0, index))) {
                                            fallback.add(dirPath.substring(0, index));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // fallback stays null when nothing qualifies, so the method can return null and
            // callers must check for it.
            paths = fallback;
        }

        return paths;
    }

    /**
     * Takes the text after the last dot: "clip.tar.gz" gives "gz", while "README" and "name." both
     * give "". A null name throws.
     */
    public static String getFileExtension(String name) {
        int index = name.lastIndexOf(".");
        return index == -1 ? "" : name.substring(index + 1);
    }

    /**
     * Reads rows of a MediaStore table, newest first, into PhotoBean or VideoBean objects, with
     * mediaType 1 or 2 passed to createMediaObject. It returns null when the query yields no
     * cursor or zero rows. Once rows exist, the list is created before the loop, so an exception
     * mid-read is logged and the items read so far are returned. That list may be empty, for
     * example when mediaType is 3 and the first createMediaObject throws.
     */
    public static List<MediaObject> queryMediaItems(Context context, Uri uri, int bucketId, int mediaType) {
        String[] projection = new String[]{"_id", "bucket_display_name", "width", "height", "duration", "_display_name", "date_added", "_data", "_size", "mime_type"};
        String selection;
        String[] selectionArgs;
        // The all-media bucket id means no WHERE clause; any other id filters on bucket_id with a
        // bound argument.
        if (bucketId == MediaQueries.allMediaBucketId) {
            selection = null;
            selectionArgs = null;
        } else {
            selectionArgs = new String[]{String.valueOf(bucketId)};
            selection = "bucket_id=?";
        }

        Cursor cursor = null;
        List<MediaObject> items = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, "date_added desc");
            if (cursor == null) {
                return null;
            }
            int count = cursor.getCount();
            if (count <= 0) {
                return null;
            }
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
            int widthColumn = cursor.getColumnIndexOrThrow("width");
            int heightColumn = cursor.getColumnIndexOrThrow("height");
            int displayNameColumn = cursor.getColumnIndexOrThrow("_display_name");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            int sizeColumn = cursor.getColumnIndexOrThrow("_size");
            int mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
            // Presized to the row count, since every row yields exactly one object.
            items = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idColumn);
                String bucketName = cursor.getString(bucketNameColumn);
                int width = cursor.getInt(widthColumn);
                int height = cursor.getInt(heightColumn);
                String displayName = cursor.getString(displayNameColumn);
                long dateAdded = cursor.getLong(dateAddedColumn);
                String data = cursor.getString(dataColumn);
                long size = cursor.getLong(sizeColumn);
                String mimeType = cursor.getString(mimeTypeColumn);
                MediaObject object = createMediaObject(mediaType);
                object.id = id;
                // bucketId is the requested id, not a value read from the row. In the all-media
                // query, every item therefore carries MediaQueries.allMediaBucketId.
                object.bucketId = bucketId;
                object.albumName = bucketName;
                object.width = width;
                object.height = height;
                object.title = displayName;
                object.dateAdded = dateAdded;
                // With legacy storage, url is the file path; otherwise it is a content URI
                // "<uri>/<id>". path always keeps the raw _data value.
                if (MediaQueries.legacyStorage) {
                    object.url = data;
                } else {
                    object.url = ContentUris.withAppendedId(uri, id).toString();
                }
                object.path = data;
                object.size = size;
                object.mimeType = mimeType;
                items.add(object);
            }
        } catch (Exception e) {
            logErrorWithCaller("getMediaItems error", e);
        } finally {
            // Also runs on the early null returns above, so the cursor is handed to closeQuietly
            // on every exit once the query has been made.
            CloseUtils.closeQuietly(cursor);
        }
        return items;
    }

    /**
     * traces[1] is the frame one level above the method that created the Throwable. The log
     * helpers build the Throwable themselves, so index 0 is the helper and index 1 is its caller,
     * for example an onCreate that called logWithCaller. An array shorter than two throws.
     */
    public static void recordCallerInfo(StackTraceElement[] traces) {
        callerFile = traces[1].getFileName();
        callerMethod = traces[1].getMethodName();
        callerLine = traces[1].getLineNumber();
    }

    /**
     * Looks the name up in MimeTypes and returns the entry's mime. A null name and a name with no
     * matching entry both give "".
     */
    public static String getMimeType(String name) {
        String mime = "";
        if (name == null) {
            mime = "";
        } else {
            MimeTypes.MimeEntry entry = MimeTypes.lookup(name);
            if (entry != null) {
                mime = entry.mime;
            }
        }

        return mime;
    }

    /**
     * Keeps the text after the last path separator. With no separator, lastIndexOf is -1, so
     * adding 1 gives 0 and the whole string is returned; null gives "".
     */
    public static String getFileName2(String path) {
        return path != null ? path.substring(path.lastIndexOf(File.separatorChar) + 1) : "";
    }

    /**
     * Picks the largest binary unit whose value reaches 1, formats it with two decimals and
     * appends a one-letter suffix. For example, 1536 bytes is 1.5 KiB and prints "1.50K", and
     * 1572864 prints "1.50M". 1023 falls through to "1023B", with no decimals.
     */
    public static String formatFileSize(long bytes) {
        float value = (float) bytes / 1.07374182E9F;
        DecimalFormat format = new DecimalFormat("##0.00");
        if (value >= 1.0F) {
            return String.valueOf(format.format((double) value) + "G");
        } else {
            value = (float) bytes / 1048576.0F;
            if (value >= 1.0F) {
                return String.valueOf(format.format((double) value) + "M");
            } else {
                value = (float) bytes / 1024.0F;
                return value >= 1.0F ? String.valueOf(format.format((double) value) + "K") : bytes + "B";
            }
        }
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName2(path);
        // 46 is the char code of '.', so "/sdcard/DCIM/a.b.mp4" gives "a.b" and "/sdcard/notes"
        // gives "notes".
        int index = name.lastIndexOf(46);
        return index != -1 ? name.substring(0, index) : name;
    }

    /**
     * Returns the SSID of the connected wifi network with its quotes stripped, or null. The active
     * network must first have type 1, the ConnectivityManager wifi type. The method then finds the
     * configured network whose networkId equals the current connection's id, and takes the name
     * from that configuration, not from WifiInfo. A network missing from getConfiguredNetworks, or
     * a null list, gives null.
     */
    public static String getWifiSsid(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifiConnected;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            wifiConnected = networkInfo != null && networkInfo.getType() == 1;
        } else {
            wifiConnected = false;
        }

        if (!wifiConnected) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                if (configuredNetworks != null) {
                    for (int i = 0; i < configuredNetworks.size(); i++) {
                        WifiConfiguration configuration = configuredNetworks.get(i);
                        if (configuration != null && configuration.networkId == connectionInfo.getNetworkId()) {
                            String ssid = configuration.SSID;
                            if (ssid != null) {
                                return ssid.replace("\"", "");
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Runs one numbered action requested by the trigger identified by source. The first switch
     * only names the action for an analytics event, which is sent before the context check; the
     * second switch does the work. It returns true only for actions 2, 3, 8 and 31, and for 15 it
     * returns the result of starting the recorder intent. Every other path ends with false, and
     * when a branch sets handled, the "item_sel_cnt" preference goes up by one.
     */
    public static boolean handleAction_PlusCoverage(int action, int source, Object cachedApp) {
        Bundle bundle = new Bundle();
        String actionName;
        switch (action) {
            case 0:
                actionName = "none";
                break;
            case 2:
                actionName = "screenRecord";
                break;
            case 3:
                actionName = "cap";
                break;
            case 4:
                actionName = "settings";
                break;
            case 5:
                actionName = "home";
                break;
            case 6:
                actionName = "back";
                break;
            case 7:
                actionName = "silent";
                break;
            case 8:
                actionName = "sort_settings";
                break;
            case 9:
                actionName = "recent";
                break;
            case 10:
                actionName = "fav";
                break;
            case 11:
                actionName = "flash_light";
                break;
            case 12:
                actionName = "quick_settings";
                break;
            case 13:
                actionName = "lock";
                break;
            case 14:
                actionName = "camera";
                break;
            case 15:
                actionName = "record";
                break;
            case 16:
                actionName = "power";
                break;
            case 17:
                actionName = "notification";
                break;
            case 18:
                actionName = "device";
                break;
            case 19:
                actionName = "volume_up";
                break;
            case 20:
                actionName = "volume_down";
                break;
            case 22:
                actionName = "to_top";
                break;
            case 23:
                actionName = "ad";
                break;
            case 24:
                actionName = "auto_click";
                break;
            case 25:
                actionName = "bluetooth";
                break;
            case 26:
                actionName = "wifi";
                break;
            case 27:
                actionName = "airplane";
                break;
            case 28:
                actionName = "brightness";
                break;
            case 29:
                actionName = "rotation";
                break;
            case 30:
                actionName = "data";
                break;
            case 31:
                actionName = "float_menu";
                break;
            case 33:
                actionName = "brush";
                break;
            case 34:
                actionName = "boost";
                break;
            case 35:
                actionName = "prev_music";
                break;
            case 36:
                actionName = "next_music";
                break;
            case 37:
                actionName = "longshot";
                break;
            case 38:
                actionName = "toogle_dot";
                break;
            case 39:
                actionName = "toggle_play";
                break;
            case 40:
                actionName = "toggle_mute";
                break;
            case 41:
                actionName = "music";
                break;
            case 42:
                actionName = "photo";
                break;
            case 43:
                actionName = "video";
                break;
            case 44:
                actionName = "app";
                break;
            case 45:
                actionName = "game";
                break;
            default:
                // Codes without a name, such as 1 or 21, are reported as their number in text, so
                // every call still produces an event.
                actionName = String.valueOf(action);
                break;
        }
        bundle.putString("action", actionName);
        bundle.putInt("source", source);
        ActionHelper.trackEvent("handleAction", bundle);

        // With no application context, only the analytics event has been sent and nothing else
        // runs.
        Context context = TouchApp.appContext;
        if (context == null) {
            return false;
        }

        boolean handled = false;
        switch (action) {
            case 2:
                // Toggles recording. A running recorder is stopped. Otherwise a zero countdown
                // starts capture at once, while a non-zero countdown hands a FloatWindowTask
                // carrying the delay to hideDotAnimated.
                if (ScreenRecorder.Holder.instance.recording) {
                    ScreenRecorder.Holder.instance.stopRecord();
                } else {
                    ScreenRecorder recorder = ScreenRecorder.Holder.instance;
                    int delay = RecordSettings.getVideoRecordCounter();
                    if (delay == 0) {
                        recorder.requestCapture();
                    } else {
                        FloatDotManager.Holder.instance.hideDotAnimated(new FloatWindowTask(recorder, delay));
                    }
                }
                return true;
            case 3:
                // Capture also goes through hideDotAnimated instead of running directly, and the
                // action reports true at once.
                FloatDotManager.Holder.instance.hideDotAnimated(new ScreenCaptureTask());
                return true;
            case 4:
                IntentUtils.openSettings(context);
                break;
            case 5:
                Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
                launcherIntent.addCategory(Intent.CATEGORY_HOME);
                launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentUtils.startIntent(context, launcherIntent);
                handled = true;
                break;
            case 6:
                // Pattern shared by the accessibility-driven actions: when the service is not
                // enabled, the guide activity opens and handled stays false, so the usage counter
                // is not raised.
                if (!CapSettings.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                    IntentUtils.launchActivity(context, AccDialogActivity.class);
                    break;
                }
                AccessibilityHelper.Holder.instance.performAction(1);
                handled = true;
                break;
            case 8:
                IntentUtils.launchActivity(context, TouchActivity.class);
                return true;
            case 9:
                // Below SDK 24 it first tries toggleRecentApps on the status bar service through
                // reflection. Any Throwable there is swallowed, and that case then falls through
                // to the accessibility action below, as SDK 24 and above always do.
                if (Build.VERSION.SDK_INT < 24) {
                    boolean result = false;

                    try {
                        Class mClsServiceManager = Class.forName("android.os.ServiceManager");
                        Method mMethodGetService = mClsServiceManager.getMethod("getService", String.class);
                        IBinder mIBinder = (IBinder) mMethodGetService.invoke(mClsServiceManager, "statusbar");
                        Class mClsStub = Class.forName(mIBinder.getInterfaceDescriptor());
                        // The stub is the first nested class of the interface named by the
                        // binder's descriptor. Its static asInterface turns the raw binder into
                        // the service object that toggleRecentApps is invoked on.
                        Method asInterfaceMethod = mClsStub.getClasses()[0].getMethod("asInterface", IBinder.class);
                        Object mStatusBarService = asInterfaceMethod.invoke(null, new Object[]{mIBinder});
                        Method toggleRecentApps = mClsStub.getMethod("toggleRecentApps");
                        toggleRecentApps.setAccessible(true);
                        toggleRecentApps.invoke(mStatusBarService);
                        result = true;
                    } catch (Throwable ignore) {
                    }

                    if (result) {
                        handled = true;
                        break;
                    }
                }
                if (!CapSettings.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                    IntentUtils.launchActivity(context, AccDialogActivity.class);
                    break;
                }
                AccessibilityHelper.Holder.instance.performAction(3);
                handled = true;
                break;
            case 11:
                TorchController torch = TorchController.Holder.instance;
                // Flips the torch and counts the action as handled only when the on or off call
                // reports success.
                handled = torch.on ? torch.turnOff() : torch.turnOn();
                break;
            case 13:
                Context appContext = context.getApplicationContext();
                // Below SDK 28 the screen is locked through device admin, and the admin guide
                // opens when the LockReceiver component is not an active admin. From SDK 28 the
                // accessibility service performs the lock instead, after the same enabled check as
                // the other accessibility actions.
                if (Build.VERSION.SDK_INT < 28) {
                    DevicePolicyManager dpm = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    if (dpm != null) {
                        if (dpm.isAdminActive(new ComponentName(appContext.getPackageName(), LockReceiver.class.getName()))) {
                            dpm.lockNow();
                            handled = true;
                            break;
                        }
                        IntentUtils.launchActivity(appContext, DpmGuideActivity.class);
                    }
                    break;
                }
                if (!CapSettings.isAccessibilityServiceEnabled(appContext, BeyondAccessibility.class)) {
                    IntentUtils.launchActivity(appContext, AccDialogActivity.class);
                    break;
                }
                if (Build.VERSION.SDK_INT >= 28) {
                    AccessibilityHelper.Holder.instance.performAction(8);
                    handled = true;
                }
                break;
            case 14:
                Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                // handled mirrors whether startIntent could start the camera.
                handled = IntentUtils.startIntent(context, cameraIntent);
                break;
            case 15:
                Intent voiceRecorderIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                // Returns the intent result straight away, so this action never raises the usage
                // counter.
                return
                    IntentUtils.startIntent(context, voiceRecorderIntent);
            case 16:
                if (!CapSettings.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                    IntentUtils.launchActivity(context, AccDialogActivity.class);
                    break;
                }
                AccessibilityHelper.Holder.instance.performAction(6);
                handled = true;
                break;
            case 17:
                if (!CapSettings.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                    IntentUtils.launchActivity(context, AccDialogActivity.class);
                    break;
                }
                AccessibilityHelper.Holder.instance.performAction(4);
                handled = true;
                break;
            case 19:
                // Volume changes pass source on to VolumeUtils and count as handled according to
                // its return value.
                handled = VolumeUtils.volumeUp(context, source);
                break;
            case 20:
                handled = VolumeUtils.volumeDown(context, source);
                break;
            case 22:
                if (!CapSettings.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                    IntentUtils.launchActivity(context, AccDialogActivity.class);
                    break;
                }
                if (Build.VERSION.SDK_INT < 24) {
                    break;
                }
                // Vertical swipe through the middle half of the screen
                if (ActionHelper.clipPath == null) {
                    ActionHelper.clipPath = new Path();
                    // The path is built once and kept in ActionHelper.clipPath, so its coordinates
                    // come from the display size at first use. For example, a 1080 by 2400 screen
                    // gives a line at x 540 from y 600 to y 1800.
                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int temp = height / 4;
                    int temp1 = width / 2;
                    int temp2 = height / 2;
                    ActionHelper.clipPath.moveTo(temp1, temp2 - temp);
                    ActionHelper.clipPath.lineTo(temp1, temp2 + temp);
                }
                // The single stroke starts 100 ms after dispatch and lasts 10 ms along the cached
                // path.
                GestureDescription gesture = new GestureDescription.Builder()
                        .addStroke(new GestureDescription.StrokeDescription(ActionHelper.clipPath, 100L, 10L)).build();
                AccessibilityHelper helper = AccessibilityHelper.Holder.instance;
                if (Build.VERSION.SDK_INT < 24) {
                    break;
                }
                // dispatchGesture needs the connected service instance; when the helper has none,
                // handled stays false.
                AccessibilityService service = helper.service;
                if (service != null) {
                    handled = service.dispatchGesture(gesture, null, null);
                }
                break;
            case 24:
                // Launches the fixed auto-clicker package when it has a launch intent; otherwise
                // opens its app store page.
                if (canLaunchApp(context, "com.briviren.automatic.autoclicker.clicker")) {
                    IntentUtils.launchApp(context, "com.briviren.automatic.autoclicker.clicker");
                    break;
                }
                IntentUtils.openAppStore(context, "com.briviren.automatic.autoclicker.clicker");
                break;
            case 25:
                // Sets bluetooth to the opposite of the adapter's current state; handled stays
                // false either way.
                if (isBluetoothEnabled()) {
                    AppUtils.setBluetoothEnabled(false);
                } else {
                    AppUtils.setBluetoothEnabled(true);
                }
                break;
            case 27:
                // Only opens the airplane mode settings screen; the mode itself is not changed
                // here.
                IntentUtils.startIntent(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                break;
            case 28:
                // Opens the write-settings guide only when the permission is missing. With the
                // permission granted, this action does nothing more here.
                if (!canWriteSettings(context)) {
                    IntentUtils.launchActivity(context, WriteSettingsGuide.class);
                }
                break;
            case 29:
                IntentUtils.launchActivity(context, WriteSettingsGuide.class);
                break;
            case 30:
                boolean mobileOpened = false;
                // Tries three settings screens in order, each only when the one before failed to
                // start. First comes the phone app's mobile network settings, tried only on
                // devices reporting telephony, then the settings app's data usage screen, then the
                // general wireless settings.
                if (DeviceCapabilities.hasTelephony()){ //support telephony
                    Intent intent2 = new Intent();
                    intent2.setComponent(ComponentName.unflattenFromString("com.android.phone/.MobileNetworkSettings"));
                    mobileOpened = IntentUtils.startIntent(context, intent2);
                }
                if (!mobileOpened){
                    Intent intent3 = new Intent();
                    intent3.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
                    mobileOpened = IntentUtils.startIntent(context, intent3);

                }
                if (!mobileOpened){
                    IntentUtils.startIntent(context, new Intent(Settings.ACTION_WIRELESS_SETTINGS));

                }
                break;
            case 31:
                // Shows the panel for this source and reports true without touching the usage
                // counter.
                FloatDotManager.Holder.instance.showPanel(source);
                return true;
            case 33:
                BrushPanel panel = BrushPanel.instance;
                (panel == null ? new BrushPanel(context) : panel).show();
                ActionHelper.trackEvent("brush_show_action", null);
                break;
            case 34:
                BoostNoticeHelper.openBoostScreen(context);
                break;
            case 35:
                PlaybackController.Holder.instance.skipPrevious();
                break;
            case 36:
                PlaybackController.Holder.instance.skipNext();
                break;
            case 37:
                LongShotController.Holder.instance.onLaunchAction(context);
                break;
            case 38:
                // Flips "app_switch"; the dot's settings observer then shows or hides the dot.
                if (TouchSettings.isAppSwitchEnabled()) {
                    AppSettings.putBoolean("app_switch", false);
                    break;
                }
                AppSettings.putBoolean("app_switch", true);
                break;
            case 39:
                PlaybackController.Holder.instance.togglePlayPause();
                break;
            case 40:
                ActionHelper.adjustSoundMode(context);
                break;
            case 41:
                AppHelper.launchMusic(context, false);
                break;
            case 42:
                IntentUtils.launchActivity(context, CapListActivity.class);
                break;
            case 43:
                IntentUtils.launchActivity(context, SrListActivity.class);
                break;
            case 44:
                // A caller-supplied cachedApp takes precedence. Otherwise the target is read from
                // a per-trigger preference chosen by source, with source 3 reading
                // TouchSettings.getClickAction; unknown sources give null.
                if (cachedApp == null) {
                    switch (source) {
                        case 2:
                            cachedApp = PrefsStore.getString("assistant_app", null);
                            break;
                        case 3:
                            cachedApp = TouchSettings.getClickAction();
                            break;
                        case 4:
                            cachedApp = PrefsStore.getString("double_click_app", null);
                            break;
                        case 5:
                            cachedApp = PrefsStore.getString("long_click_app", null);
                            break;
                        case 8:
                            cachedApp = PrefsStore.getString("tile_app", null);
                            break;
                        case 9:
                            cachedApp = PrefsStore.getString("gesture_app_left", null);
                            break;
                        case 10:
                            cachedApp = PrefsStore.getString("gesture_app_right", null);
                            break;
                        case 11:
                            cachedApp = PrefsStore.getString("gesture_app_bottom", null);
                            break;
                        default:
                            cachedApp = null;
                            break;
                    }
                }
                // Only a String target is used. It is read as a flattened component such as
                // "pkg/.MainActivity" and started by explicit component; any other type, or null,
                // launches nothing.
                if(cachedApp instanceof String){
                    ComponentName component = ComponentName.unflattenFromString((String) cachedApp);
                    Intent appIntent = new Intent();
                    appIntent.setComponent(component);
                    IntentUtils.startIntent(context, appIntent);
                }

                break;
            case 45:
                GestureActions.openGameWebsite(context);
                break;
            default:
                break;
        }
        // Only actions that set handled raise item_sel_cnt. The current value is read from
        // PrefsStore with 0 as the default and written back through AppSettings.
        if (handled) {
            AppSettings.putInt("item_sel_cnt", PrefsStore.getInt("item_sel_cnt", 0) + 1);
        }
        return false;
    }

    /**
     * The name every trigger calls the action hub by.
     */
    public static boolean handleAction(int action, int source, Object cachedApp) {
        return handleAction_PlusCoverage(action, source, cachedApp);
    }

    /**
     * A missing default adapter, as on a device without bluetooth, reads as disabled.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.isEnabled() : false;
    }

    /**
     * A blank or null package name is rejected before the PackageManager is asked. Otherwise the
     * app counts as launchable only when it has a launcher intent.
     */
    public static boolean canLaunchApp(Context context, String packageName) {
        return !isBlank(packageName) && context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Opens the system uninstall prompt for this app.
     */
    public static void uninstall(Context context) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + context.getPackageName()));
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Stops at the first running controller. With no controllers it returns false, and a null
     * entry throws.
     */
    public static boolean anyRunning(AnimationController... controllers) {
        for (AnimationController controller : controllers) {
            if (controller.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for null, "" and whitespace-only text such as " \t\n", testing each char with
     * Character.isWhitespace.
     */
    public static boolean isBlank(String text) {
        if(text == null) {
            return true;
        } else {
            int length = text.length();

            for(int i = 0; i < length; ++i) {
                if(!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Writes under the fixed tag "sr::" only while debugEnabled is true.
     */
    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d("sr::", msg);
        }
    }

    public static void logDebugError(String msg, Throwable t) {
        if (debugEnabled) {
            Log.d("sr::", msg, t);
        }
    }

    /**
     * Plain alias of logDebug, with the same gating.
     */
    public static void log(String msg) {
        logDebug(msg);
    }

    /**
     * Maps mediaType 1 to PhotoBean and 2 to VideoBean. Any other value throws
     * IllegalArgumentException, which the media queries catch and log.
     */
    public static MediaObject createMediaObject(int mediaType) {
        switch (mediaType) {
            case 1:
                return new PhotoBean();
            case 2:
                return new VideoBean();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * null becomes "" instead of the text "null".
     */
    public static String toStringSafe(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Starts the web page activity with the address in the "URL" extra.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, CustomHybirdActivity.class);
        intent.putExtra("URL", url);
        if(!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Asks the media scanner, through the scan-file broadcast, to index the file at path; a null
     * path sends nothing.
     */
    public static void scanMediaFile(Context context, String path) {
        if(path == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * Returns the first index whose element equals value, or -1 when absent. The comparison calls
     * value.equals, so null elements are allowed but a null value throws.
     */
    public static <T> int indexOf(T[] array, T value) {
        for (int i = 0; i < array.length; i++) {
            if (value.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Enters or leaves full screen in three places: the action bar, the window's FLAG_FULLSCREEN
     * and FLAG_LAYOUT_NO_LIMITS flags, and the decor view's immersive and hide-navigation bits.
     * Leaving clears only those two visibility bits and keeps any others already set.
     */
    @TargetApi(19)
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            if (fullScreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        Window window = activity.getWindow();
        if (fullScreen) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags = attrs.flags &(~ WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            int newUiVisibility = uiVisibility & (~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
            activity.getWindow().getDecorView().setSystemUiVisibility(newUiVisibility);
        }
    }

    /**
     * enable and disable only request the change; nothing happens when there is no default
     * adapter.
     */
    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (enabled) {
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
    }

    /**
     * Calls setWifiEnabled only when the requested state differs from the current one. WifiManager
     * is obtained from the application context.
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return;
        }
        boolean wifiEnabled = wm.isWifiEnabled();
        if (enabled == wifiEnabled) {
            return;
        }
        wm.setWifiEnabled(enabled);
    }

    /**
     * Shows the popup at the bottom of the anchor's window, raised by the anchor's height plus 4
     * dp. For example, a 120 px anchor at density 3 gives a y offset of 132 px.
     */
    public static void showPopupAtBottom(PopupWindow popupWindow, View anchor) {
        if (popupWindow != null) {
            int height = anchor.getHeight();
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, DensityUtils.dpToPxInt(4.0F) + height);
        }
    }

    /**
     * Lazily loads the preference into deviceConf. A cached empty value counts as not loaded, so
     * while the stored value is empty, every call rereads it. The field is set to "" first, so a
     * missing context still returns "".
     */
    public static String getDeviceConf() {
        if(TextUtils.isEmpty(deviceConf)) {
            Context context = AppContextHolder.context;
            deviceConf = "";
            if(context != null) {
                deviceConf = context.getSharedPreferences("ywPrefsTools", 0).getString("device_conf", "");
            }
        }

        return deviceConf;
    }

    /**
     * Builds and shows a dialog from the params fields and returns it, so the caller can dismiss
     * it. Single-choice items are added only when params.items is non-null. One listener serves
     * all three buttons and receives the pressed button as its which argument.
     */
    public static DialogInterface showDialog(Context context, AlertDialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setOnDismissListener(params.dismissListener);
        builder.setView(params.view);
        builder.setMessage(params.message);
        if (params.items != null) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemListener);
        }
        builder.setTitle(params.title);
        builder.setCancelable(params.cancelable);
        builder.setNeutralButton(params.neutralText, params.buttonListener);
        builder.setPositiveButton(params.positiveText, params.buttonListener);
        builder.setNegativeButton(params.negativeText, params.buttonListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Finds this process's name by matching its pid in the running process list. Returns "" when
     * the service, the list or a match is missing.
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = "";
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
            Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return currentProcessName;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return currentProcessName;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            if (process.pid == pid) {
                currentProcessName = process.processName;
                break;
            }
        }
        return currentProcessName;
    }

    /**
     * Same as showDialog, but without a custom view or items, and it does not return the dialog.
     */
    public static void showAlertDialog(Context context, AlertDialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(params.cancelable);
        builder.setOnDismissListener(params.dismissListener);
        builder.setMessage(params.message);
        builder.setTitle(params.title);
        builder.setNeutralButton(params.neutralText, params.buttonListener);
        builder.setPositiveButton(params.positiveText, params.buttonListener);
        builder.setNegativeButton(params.negativeText, params.buttonListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters; null input returns
     * null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return hexDigest(text.getBytes("utf-8"), "MD5");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows message in a layout whose root view is cast to TextView. The negative and positive
     * buttons both go to a SettingsDialogListener built for this activity, and any error while
     * showing the dialog is swallowed.
     */
    public static void showMessageDialog(final Activity activity, String message) {
        View view = LayoutInflater.from(activity).inflate(LayoutIds.msg_dlg, null);
        ((TextView) view).setText(message);
        SettingsDialogListener listener = new SettingsDialogListener(activity);
        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.builder();
        builder.style = 3;
        builder.title = activity.getString(StringIds.tip);
        builder.cancelable = false;
        builder.view = view;
        builder.listener = listener;
        builder.negativeText = activity.getString(android.R.string.cancel);
        builder.positiveText = activity.getString(StringIds.boot_guide_btn_go);
        AlertDialogParams params = builder.build();

        try {
            showDialog(activity, params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes the crash records as JSON to a private file, replacing its contents. The lock is
     * taken on the records list itself, so other code must synchronize on the same list object for
     * writes to stay consistent. The main process writes a fixed file name and every other process
     * appends its own process name, so processes write to separate files.
     */
    public static void saveCrashDefendSdkInfo(Context context, TimeRecord timeRecord, List<CrashRecord> records) {
        if (context == null) {
            return;
        }
        synchronized (records) {
            FileOutputStream stream = null;
            try {
                JSONObject root = new JSONObject();
                if (timeRecord != null) {
                    root.put("startSerialNumber", timeRecord.timestamp);
                }

                try {
                    // Null records are skipped. A JSON error while building the list is logged,
                    // and the root is still written, just without sdkList.
                    JSONArray sdkList = new JSONArray();
                    for (CrashRecord record : records) {
                        if (record != null) {
                            JSONObject item = new JSONObject();
                            item.put("sdkId", record.processName);
                            item.put("sdkVersion", record.versionName);
                            item.put("crashLimit", record.crashType);
                            item.put("crashCount", record.pid);
                            item.put("waitTime", record.errorCode);
                            item.put("registerSerialNumber", record.startTime);
                            item.put("startSerialNumber", record.endTime);
                            item.put("restoreCount", record.retryCount);
                            sdkList.put(item);
                        }
                    }
                    root.put("sdkList", sdkList);
                } catch (JSONException e) {
                    Log.e("CrashUtils", "save sdk json fail:", e);
                }

                // content.getBytes() uses the platform default charset.
                String content = root.toString();
                if (isMainProcess(context)) {
                    // MODE_PRIVATE truncates the existing file.
                    stream = context.openFileOutput("com_alibaba_aliyun_crash_defend_sdk_info", Context.MODE_PRIVATE);
                } else {
                    stream = context.openFileOutput("com_alibaba_aliyun_crash_defend_sdk_info_" + getCurrentProcessName(context), Context.MODE_PRIVATE);
                }
                stream.write(content.getBytes());
            } catch (IOException e) {
                Log.e("CrashUtils", "save sdk io fail:", e);
            } catch (Exception e) {
                Log.e("CrashUtils", "save sdk exception:", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.e("CrashUtils", "save sdk io fail:", e);
                    }
                }
            }
        }
    }

    /**
     * Uses AlertDialogAdapter rows when adapterItems has entries, and plain single-choice items
     * otherwise. Unlike showChoiceDialog, an empty adapterItems array also takes the plain-items
     * path.
     */
    public static void showListDialog(Context context, AlertDialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(params.cancelable);
        builder.setOnDismissListener(params.dismissListener);
        builder.setTitle(params.title);
        builder.setNeutralButton(params.neutralText, params.buttonListener);
        builder.setPositiveButton(params.positiveText, params.buttonListener);
        builder.setNegativeButton(params.negativeText, params.buttonListener);
        String[] adapterItems = params.adapterItems;
        if(adapterItems != null && adapterItems.length > 0) {
            builder.setAdapter(new AlertDialogAdapter(context, params), params.itemListener);
        } else {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemListener);
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Calls fireEvent in the page of the web view held by callbackContext, by loading a
     * javascript: URL. event and data are placed inside single quotes, and empty or null data
     * sends an empty string. Any other context type only logs an error, and a load failure is
     * logged as a warning.
     */
    public static void fireWindVaneEvent(Object callbackContext, String event, String data) {
        if(callbackContext instanceof h.a.b.a.b.j.e.d_2) {
            String script;
            if(TextUtils.isEmpty(data)) {
                script = String.format("javascript:window.WindVane.fireEvent(\'%s\', \'\');", new Object[]{event});
            } else {
                script = String.format("javascript:window.WindVane.fireEvent(\'%s\',\'%s\');", new Object[]{event, data});
            }

            if(DebugLog.enabled) {
                ViewStringUtils.reportLog("fireEvent: ", script, "WVCallJs");
            }

            // Reads the WebViewWrapper from the context object's field a; a null web view skips
            // the call without a log.
            WebViewWrapper webView = ((h.a.b.a.b.j.e.d_2) callbackContext).a;
            if(webView != null) {
                try {
                    webView.loadUrl(script);
                } catch (Exception e) {
                    DebugLog.warn("WVCallJs", ViewStringUtils.newBuilderWith("fireEvent error.").append(e.getMessage()).toString());
                }
            }
        } else {
            DebugLog.error("WVCallJs", "fireEvent: it seems you didn\'t pass the correct context which WindVane passed to your WindVaneInterface.");
        }

    }

    /**
     * On the main thread the toast is shown directly and any error there is swallowed. From other
     * threads, a ToastResRunnable is posted to the main looper.
     */
    public static void showToastRes(Context context, int resId, int duration) {
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (appContext != null) {
                try {
                    AppToast.makeText(appContext.getApplicationContext(), resId, duration).show();
                } catch (Throwable ignored) {
                }
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new ToastResRunnable(appContext, resId, duration));
        }
    }

    /**
     * Ignores an empty or unchanged value. Otherwise it updates the cache first, so getDeviceConf
     * sees the new value at once, then persists it with apply, which writes asynchronously.
     */
    public static void setCustomConfig(String config) {
        DebugLog.info("CustomConfigUtils", "setCustomConfig:" + config);
        if(!TextUtils.isEmpty(config) && !config.equals(deviceConf)) {
            DebugLog.info("CustomConfigUtils", "do setCustomConfig");
            deviceConf = config;
            Context context = AppContextHolder.context;
            if(context != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("ywPrefsTools", 0).edit();
                editor.putString("device_conf", config);
                editor.apply();
            }
        }

    }

    /**
     * Same threading rule as showToastRes. The posted runnable gets duration 0, the value of
     * Toast.LENGTH_SHORT, matching the direct path.
     */
    public static void showToast(Context context, String text) {
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (appContext != null) {
                try {
                    AppToast.makeText(appContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                } catch (Throwable ignored) {
                }
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new ToastTextRunnable(appContext, text, 0));
        }
    }

    /**
     * Forwards to showToastRes.
     */
    public static void showToast(Context context, int resId, int duration) {
        showToastRes(context, resId, duration);
    }

    /**
     * Counts as the main process when the process name equals the package name, ignoring case; an
     * unknown name of "" gives false.
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = getCurrentProcessName(context);
        if (context.getPackageName().equalsIgnoreCase(currentProcessName)) {
            return true;
        }
        return false;
    }

    /**
     * Starts the controllers in argument order; stopAll below does the same for stop.
     */
    public static void startAll(AnimationController... controllers) {
        for (AnimationController controller : controllers) {
            controller.start();
        }
    }

    /**
     * Hashes data with the named algorithm and returns lowercase hex, two digits per byte. The &
     * 255 turns byte -1 into 255, written "ff", and byte 10 becomes "a", padded to "0a". An
     * unknown algorithm becomes an IllegalStateException, and an empty digest returns null.
     */
    public static String hexDigest(byte[] data, String algorithm) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Security exception", e);
        }

        StringBuilder builder = new StringBuilder("");
        String result;
        if(digest != null && digest.length > 0) {
            for (byte value : digest) {
                String hex = Integer.toHexString(value & 255);
                if(hex.length() < 2) {
                    builder.append(0);
                }

                builder.append(hex);
            }

            result = builder.toString();
        } else {
            result = null;
        }

        return result;
    }

    public static void stopAll(AnimationController... controllers) {
        for (AnimationController controller : controllers) {
            controller.stop();
        }
    }

    /**
     * Reads theme values from a JSON config shaped like
     * {"global":{"navbar":{"style":{...}}},"faq":{"title":{"content":...}}}. Fields are assigned
     * in order, and the first missing required key ends the parse silently. Earlier fields keep
     * their new values and later ones keep their old ones: with no "faq" object, for example, the
     * nav bar colors update but translucentBarEnable and historyFontSize do not. The summary log
     * is written even when parsing fails.
     */
    public static void parseConfig(String config) {
        try {
            JSONObject root = new JSONObject(config);
            JSONObject global = root.getJSONObject("global");
            JSONObject navStyle = global.getJSONObject("navbar").getJSONObject("style");
            navBarColor = navStyle.getString("backgroundColor");
            navBarTextColor = navStyle.getString("color");
            faqTitle = root.getJSONObject("faq").optJSONObject("title").getString("content");
            translucentBarEnable = global.optBoolean("translucentBarEnable", true);
            historyFontSize = global.optInt("historyFontSizeAndroid");

            try {
                // This optional value has its own try, so a missing loader color only resets it to
                // "" and does not stop the parse.
                loadProgressColor = global.getJSONObject("topBarLoaderAndroid").getJSONObject("style").getString("color");
            } catch (Exception e) {
                loadProgressColor = "";
                DebugLog.warn("CustomConfigUtils", "get loadProgressColor error");
            }
        } catch (Exception ignored) {
        }

        Log.d("CustomConfigUtils", ViewStringUtils.newBuilderWith("translucentBarEnable=").append(translucentBarEnable).append(";historyFontSize=").append(historyFontSize).append(";loadProgressColor=").append(loadProgressColor).toString());
    }

    /**
     * Removes the LockReceiver device admin first, because Android will not uninstall a package
     * that is an active device admin, then opens the uninstall prompt for this package.
     */
    public static void uninstallSelf(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if(dpm != null) {
            ComponentName admin = new ComponentName(context.getPackageName(), LockReceiver.class.getName());
            if(dpm.isAdminActive(admin)) {
                dpm.removeActiveAdmin(admin);
            }
        }

        Uri packageUri = Uri.parse(ViewStringUtils.newBuilderWith("package:").append(context.getPackageName()).toString());
        IntentUtils.startIntent(context, new Intent("android.intent.action.DELETE", packageUri));
    }

    /**
     * Blurs bitmap in place with the RenderScript blur intrinsic and returns the same object.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25, so radius must stay in that range.
     * Cleanup runs in finally; from SDK 23 it calls releaseAllContexts, which releases every
     * RenderScript context in the process, not only the one made here.
     */
    @TargetApi(18)
    public static Bitmap blurBitmapRenderScript(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (renderScript != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    RenderScript.releaseAllContexts();
                } else {
                    renderScript.destroy();
                }
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return bitmap;
    }

    /**
     * Stack blur in pure Java. A horizontal pass writes per-channel results into red, green and
     * blue, then a vertical pass reads those and writes back into pix; each neighbour is weighted
     * by a triangle that peaks at the centre. Alpha is kept from the source. The input is blurred
     * in place only when canReuseInBitmap is true, and a radius below 1 returns null.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int div = radius + radius + 1;
        int[] red = new int[wh];
        int[] green = new int[wh];
        int[] blue = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum becomes (radius + 1) squared, the sum of the triangle weights, and dv turns any
        // weighted sum into its average by table lookup. For example, radius 2 gives div 5 and
        // weights 1, 2, 3, 2, 1 summing to 9. The table then has 9 * 256 entries, covering the
        // largest possible sum of 255 * 9.
        int divsum = div + 1 >> 1;
        divsum *= divsum;
        int dvLength = divsum * 256;
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divsum;
        }
        // Ring buffer of the div pixels currently in the window, one RGB triple each; stackpointer
        // marks the centre.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;

        // Horizontal pass
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // Primes the window for x = 0. Positions left of the image clamp to column 0, and
            // positions past the right edge clamp to column wm. The left half and centre go into
            // the out sums, the right half into the in sums.
            for (int i = -radius; i <= radius; i++) {
                int p = pix[Math.min(wm, Math.max(i, 0)) + yi];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            // Slides the window one pixel. It emits the average, drops the outgoing half's sum,
            // and replaces the oldest stack entry with the pixel radius + 1 ahead. That pixel is
            // added to the in sums, then the new centre moves from the in sums to the out sums.
            for (int x = 0; x < w; x++) {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // The clamped column ahead depends only on x, so it is computed during the
                    // first row and reused for all rows.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }

        // Vertical pass
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // yp starts radius rows above the top, and Math.max clamps those rows to row 0. yp
            // only advances while i < hm, so short images keep reading their last row.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                int rbs = r1 - Math.abs(i);
                rsum += red[index] * rbs;
                gsum += green[index] * rbs;
                bsum += blue[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            int stackpointer = radius;
            int index = x;
            for (int y = 0; y < h; y++) {
                // Keeps the alpha byte and replaces the three colour bytes with the averaged
                // values.
                pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    // In this pass vmin holds row offsets, min(y + radius + 1, hm) * w, again
                    // filled once, on the first column.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = red[p];
                sir[1] = green[p];
                sir[2] = blue[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                index += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Below SDK 23 there is no runtime check, so the answer is true.
     */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < 23 ? true : Settings.System.canWrite(context);
    }

    /**
     * Below SDK 23 permissions are granted at install, so the answer is true. Otherwise the check
     * must return 0, PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 ? true : context.checkSelfPermission(permission) == 0;
    }

    /**
     * Usage access is an app op. MODE_ALLOWED passes, and any mode other than MODE_DEFAULT fails.
     * MODE_DEFAULT defers to whether the PACKAGE_USAGE_STATS permission itself is granted, checked
     * only on SDK 23 and up.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return Build.VERSION.SDK_INT >= 23
                    && context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS") == 0;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Produces "[method:line]message" from the last recorded caller, for example
     * "[onCreate:42]started". Before any recordCallerInfo call, the prefix is "[null:0]".
     */
    public static String formatLogMessage(String message) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(callerMethod);
        buffer.append(":");
        buffer.append(callerLine);
        buffer.append("]");
        buffer.append(message);
        return buffer.toString();
    }

    /**
     * Builds the Throwable here so that trace index 1 is the caller of logWithCaller, then logs
     * under that caller's file name as the tag.
     */
    public static void logWithCaller(String message) {
        if(debugEnabled) {
            StackTraceElement[] traces = (new Throwable()).getStackTrace();
            recordCallerInfo(traces);
            Log.d(callerFile, formatLogMessage(message));
        }
    }

    /**
     * Same as logWithCaller, but logs at debug level with the throwable attached.
     */
    public static void logErrorWithCaller(String message, Throwable t) {
        if(debugEnabled) {
            StackTraceElement[] traces = (new Throwable()).getStackTrace();
            recordCallerInfo(traces);
            Log.d(callerFile, formatLogMessage(message), t);
        }
    }

    /**
     * Deletes by _id from the video or image table, chosen by the bean's class. Other MediaObject
     * types do nothing, and any failure is swallowed with an empty log line.
     */
    public static void deleteMedia(Context context, MediaObject object) {
        Uri uri;
        if(object instanceof VideoBean) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if(object instanceof PhotoBean) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = null;
        }

        if(uri != null) {
            try {
                int deleted = context.getContentResolver().delete(uri, "_id=" + object.id, null);
                logWithCaller("del=" + deleted);
            } catch (Throwable e) {
                logWithCaller("");
            }
        }
    }

    /**
     * Rounds half up: 10 dp at density 2.75 is 27.5 px, which becomes 28.
     */
    public static int dpToPx(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        int rounded = (int) (px + 0.5);
        // Never round a positive size down to zero
        if (rounded == 0 && px > 0.0F) {
            return 1;
        }
        return rounded;
    }

    /**
     * Error-level variant with an empty message and the throwable attached.
     */
    public static void logError(Throwable t) {
        if(debugEnabled) {
            StackTraceElement[] traces = (new Throwable()).getStackTrace();
            recordCallerInfo(traces);
            Log.e(callerFile, formatLogMessage(""), t);
        }
    }

    /**
     * Any throwable from the retriever becomes null, so callers only need a null check.
     */
    public static String extractMetadata(MediaMetadataRetriever retriever, int key) {
        try {
            return retriever.extractMetadata(key);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Fills object from the media file at object.url. A content URI from StorageUtils is
     * preferred, falling back to treating url as a path; if the source cannot be set, the
     * retriever is released and object is left unchanged. Duration is written only when it parses
     * as an integer, and width and height only when both parse. mimeType is overwritten even with
     * null.
     */
    public static void loadMediaMetadata(Context context, MediaObject object) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Uri uri = StorageUtils.getFileUri(object.url, context);

        try {
            if(uri != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(object.url);
            }
        } catch (Throwable e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }

            return;
        }

        String duration = extractMetadata(retriever, 9);
        if(duration != null) {
            try {
                object.duration = Integer.parseInt(duration);
            } catch (NumberFormatException e) {
                logWithCaller("");
            }
        }

        String width = extractMetadata(retriever, 18);
        String height = extractMetadata(retriever, 19);
        if(width != null && height != null) {
            try {
                object.width = Integer.parseInt(width);
                object.height = Integer.parseInt(height);
            } catch (NumberFormatException e) {
                logWithCaller("");
            }
        }

        object.mimeType = extractMetadata(retriever, 12);
        // The file fields apply only when url is an existing file path. dateAdded is stored in
        // seconds, the unit of MediaStore's date_added column, by dividing lastModified
        // milliseconds by 1000.
        if(object.url != null) {
            File file = new File(object.url);
            if(file.exists()) {
                object.size = file.length();
                object.dateAdded = file.lastModified() / 1000L;
            }
        }

        try {
            retriever.release();
        } catch (Exception ignored) {
        }

    }

    /**
     * Formats bytes in the largest binary unit that reaches 1, rounding half up to scale decimals.
     * Three fractional digits are computed with long arithmetic and truncated before rounding. For
     * example, 1572864 gives whole part 1 with digits 5, 0, 0, so "1.500", and at scale 1 "1.5MB".
     * Negative input returns the bare number, 0 gives "0 KB", and 1 to 1023 give "< 1 KB".
     */
    public static String formatBytes(long bytes, int scale) {
        if (bytes < 0L) {
            return String.valueOf(bytes);
        }
        if (bytes >= 1073741824L) {
            long rest1 = bytes % 1073741824L * 10L;
            long rest2 = rest1 % 1073741824L * 10L;
            long rest3 = rest2 % 1073741824L;
            String value = String.valueOf(bytes / 1073741824L) + "." + String.valueOf(rest1 / 1073741824L)
                    + String.valueOf(rest2 / 1073741824L) + String.valueOf(rest3 * 10L / 1073741824L);
            return String.format("%sGB", new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
        }
        if (bytes >= 1048576L) {
            long rest1 = bytes % 1048576L * 10L;
            long rest2 = rest1 % 1048576L * 10L;
            long rest3 = rest2 % 1048576L;
            String value = String.valueOf(bytes / 1048576L) + "." + String.valueOf(rest1 / 1048576L)
                    + String.valueOf(rest2 / 1048576L) + String.valueOf(rest3 * 10L / 1048576L);
            return String.format("%sMB", new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
        }
        if (bytes >= 1024L) {
            long rest1 = bytes % 1024L * 10L;
            long rest2 = rest1 % 1024L * 10L;
            long rest3 = rest2 % 1024L;
            String value = String.valueOf(bytes / 1024L) + "." + String.valueOf(rest1 / 1024L)
                    + String.valueOf(rest2 / 1024L) + String.valueOf(rest3 * 10L / 1024L);
            return String.format("%sKB", new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toString());
        }
        return bytes != 0L ? "< 1 KB" : "0 KB";
    }

    /**
     * Returns only the unit for bytes: "B" under 1024, then "KB", "MB" from 1 MiB and "GB" from 1
     * GiB. For example, 1536 gives "KB" and 2097152 gives "MB".
     */
    public static String getSizeUnit(long bytes) {
        String unit;
        if(bytes >= 1024L) {
            float value = (float)((double)bytes / 1024.0D);
            unit = "KB";
            if(value >= 1024.0F) {
                unit = "MB";
                value /= 1024.0F;
            }

            if(value >= 1024.0F) {
                unit = "GB";
            }
        } else {
            unit = "B";
        }

        return unit;
    }

    /**
     * Formats with one decimal after dividing by 1024 at most twice. For example, 1536 gives
     * "1.5", 2097152 gives "2.0", and 3221225472 gives "3072.0".
     */
    public static String formatSizeDecimal(long bytes) {
        float value;
        if(bytes >= 1024L) {
            value = (float)((double)bytes / 1024.0D);
            if(value >= 1024.0F) {
                value /= 1024.0F;
            }
        } else {
            value = (float)bytes;
        }

        DecimalFormat format = new DecimalFormat("#0.0");
        return (new StringBuilder(format.format((double)value))).toString();
    }

    /**
     * Builds one album per bucket from all rows of a MediaStore table. Rows are read newest first,
     * then grouped by bucket id in a TreeMap, so albums come out in ascending bucket id. Each
     * album takes its count from the group size, and its name and cover from the group's first
     * item. Returns null when the query fails, yields no rows, or mediaType is neither 1 nor 2.
     */
    public static List<MediaSet> queryMediaAlbums(Context context, Uri uri, int mediaType) {
        String[] projection = new String[]{"_id", "bucket_display_name", "bucket_id", "_data"};
        ArrayList<MediaSet> albums = null;
        Cursor cursor = null;
        List<MediaObject> items = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, "date_added desc");
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    int idColumn = cursor.getColumnIndexOrThrow("_id");
                    int bucketNameColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
                    int bucketIdColumn = cursor.getColumnIndexOrThrow("bucket_id");
                    int dataColumn = cursor.getColumnIndexOrThrow("_data");
                    items = new ArrayList<>(count);
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idColumn);
                        String bucketName = cursor.getString(bucketNameColumn);
                        int bucketId = cursor.getInt(bucketIdColumn);
                        String data = cursor.getString(dataColumn);
                        MediaObject object = createMediaObject(mediaType);
                        object.id = id;
                        object.bucketId = bucketId;
                        object.albumName = bucketName;
                        object.url = data;
                        items.add(object);
                    }
                }
            }
        } catch (Exception e) {
            logErrorWithCaller("getPhotoAlbumList error", e);
        } finally {
            CloseUtils.closeQuietly(cursor);
        }

        if (items != null) {
            // Group the items by bucket, ordered by bucket id
            TreeMap<Integer, List<MediaObject>> groups;
            if (items.isEmpty()) {
                groups = null;
            } else {
                groups = new TreeMap<>();
                for (MediaObject item : items) {
                    Integer key = item.bucketId;
                    if (groups.containsKey(key)) {
                        // Insertion order is kept within each group, so index 0 is the newest row
                        // of that bucket.
                        groups.get(key).add(item);
                        continue;
                    }
                    List<MediaObject> group = new ArrayList<>();
                    group.add(item);
                    groups.put(key, group);
                }
            }

            if (groups != null && !groups.isEmpty()) {
                albums = new ArrayList<>(groups.size());
                for (Integer key : groups.keySet()) {
                    int size = sizeOf(groups.get(key));
                    if (size == 0) {
                        continue;
                    }
                    MediaObject first = groups.get(key).get(0);
                    MediaSet album;
                    if (mediaType != 1) {
                        if (mediaType != 2) {
                            throw new IllegalArgumentException();
                        }
                        album = new VideoAlbum();
                    } else {
                        album = new PhotoAlbum();
                    }
                    album.count = size;
                    album.bucketId = key;
                    album.name = first.albumName;
                    String cover = first.url;
                    int id = first.id;
                    // The cover is the raw _data path under legacy storage; otherwise it is the
                    // content URI "<uri>/<id>" of the first item.
                    if (!MediaQueries.legacyStorage) {
                        cover = ContentUris.withAppendedId(uri, id).toString();
                    }
                    album.cover = cover;
                    albums.add(album);
                }
            }
        }

        return albums;
    }

    /**
     * Single-choice list of params.items with params.checkedItem preselected; with an itemLayout
     * the rows come from AlertDialogAdapter (items plus summaries).
     */
    public static void showChoiceDialog(Context context, AlertDialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(params.cancelable);
        builder.setOnDismissListener(params.dismissListener);
        builder.setTitle(params.title);
        builder.setNeutralButton(params.neutralText, params.buttonListener);
        builder.setPositiveButton(params.positiveText, params.buttonListener);
        builder.setNegativeButton(params.negativeText, params.buttonListener);
        if (params.adapterItems != null) {
            builder.setSingleChoiceItems(new AlertDialogAdapter(context, params), params.checkedItem, params.itemListener);
        } else {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemListener);
        }
        builder.create().show();
    }

}
