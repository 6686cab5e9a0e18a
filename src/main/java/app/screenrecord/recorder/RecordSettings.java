/*
 * Reads screen-recording preferences with their defaults, builds output file names, and lists
 * recorded videos by reconciling the save folder on disk with the media store. Each getter reads
 * the preference again on every call, so nothing here caches a value. The audio sample rate is
 * kept in kHz and the audio bitrate in kilobits, and RecorderFactory scales both by 1000.
 * getSaveDir feeds getOutputFilePath and listRecordings, while getRecordDir and
 * buildTimestampedPath draw on CapSettings instead.
 */
package app.screenrecord.recorder;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.VideoBean;

import app.capture.overlay.CapSettings;
import app.mediapicker.internal.MediaQueries;
import app.touch.modules.capture.settings.options.ResolutionOptions;
import app.settings.AppSettings;
import app.lifecycle.PrefsStore;
import app.ui.display.ScreenUtils;
import app.toolkit.lib.capture.BitmapHost;
import app.util.AppUtils;
import app.util2.ViewStringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class RecordSettings {

    public static int getAudioBitrate() {
        return PrefsStore.getIntPref("sr_audio_bitrate", 112);//In KiloBits
    }

    public static int getAudioChannelCount() {
        return PrefsStore.getIntPref("sr_audio_channel_cnt", 1);
    }

    public static float getAudioSampleRate() {
        // The value is in kHz: the default 44.1 becomes 44100 Hz once RecorderFactory multiplies
        // it by 1000.
        return AppSettings.getFloatSetting("sr_audio_samplerate", 44.1f);
    }

    public static int getAudioSource() {
        // Returns an AudioSources code, not a MediaRecorder constant;
        // AudioSources.toRecorderAudioSource converts it.
        return PrefsStore.getIntPref("sr_audio_source", 1);
    }

    public static File getRecordDir(Context context) {
        // Uses CapSettings.getSaveDir, not this class's getSaveDir, and yields null when that is
        // unset.
        String screenRecordDir = CapSettings.getSaveDir();
        if (screenRecordDir == null) {
            return null;
        }
        return new File(screenRecordDir);
    }

    public static String getFilePrefix() {
        return PrefsStore.getStringPref("sr_file_prefix", "torderia_");
    }

    public static String getSaveDir() {
        // The CapSettings screen-record folder is only the default; a stored sr_save_dir value
        // wins.
        String videoDir = CapSettings.getScreenRecordDir();
        return PrefsStore.getStringPref("sr_save_dir", videoDir);
    }

    public static int getScreenRecordResolution() {
        int shortSide = ScreenUtils.getMinScreenSize(BitmapHost.instance2);
        int[] options = ResolutionOptions.presets;
        int closestTo = options[options.length - 1];
        // Finds the preset bracket that holds the screen's short side. With presets 480, 720 and
        // 1080, a short side of 1000 falls in [720, 1080) and gives 720. A short side below the
        // first preset, or at least the last one, matches no bracket and keeps the last preset.
        for (int i = 0; i < options.length - 1; i++) {
            if (shortSide >= options[i] && shortSide < options[i + 1]) {
                closestTo = options[i];
                break;
            }
        }
        // The picked preset is capped at 720 and only serves as the default; a stored
        // screen_record_resolution is returned as it is.
        final int bestResolution = closestTo > 720 ? 720 : closestTo;
        return PrefsStore.getIntPref("screen_record_resolution", bestResolution);
    }

    public static float getVideoBitrate() {
        // 0 means no fixed rate; RecorderFactory then picks one from the resolution.
        return AppSettings.getFloatSetting("video_bitrate", 0.0f);
    }

    public static int getVideoFrameRate() {
        // 0 means unset; RecorderFactory then uses 30 fps.
        return PrefsStore.getIntPref("video_frame_rate", 0);
    }

    public static int getVideoRecordCounter() {
        return PrefsStore.getIntPref("video_record_counter", 3);
    }

    public static boolean isVideoRecordWithAudio() {
        return PrefsStore.getBooleanPref("video_record_with_audio", true);
    }

    public static boolean isAutoPlayEnabled() {
        return PrefsStore.getBooleanPref("sr_player_auto_play", true);
    }

    public static boolean isClickStopEnabled() {
        // Click-to-stop defaults to the opposite of the show-menu setting, so it starts off while
        // the menu is shown, but an explicit sr_click_stop value overrides that.
        boolean b = PrefsStore.getBooleanPref("sr_show_menu", true);
        boolean byDefault = !b;
        b = PrefsStore.getBooleanPref("sr_click_stop", byDefault);
        return b;
    }

    public static boolean isDotHiddenWhenRecording() {
        return PrefsStore.getBooleanPref("hide_dot_when_sr", false);
    }

    public static boolean isShakeStopEnabled() {
        return PrefsStore.getBooleanPref("shake_stop_sr", false);
    }

    public static boolean isContinueScreenOff() {
        return PrefsStore.getBooleanPref("sr_continue_screenoff", false);
    }

    public static List<MediaObject> listRecordings(Context context, int bucketId) {
        // Only the configured save folder is reconciled against the disk; any other bucket is
        // served straight from the media store.
        if (bucketId == MediaQueries.bucketIdOf(RecordSettings.getSaveDir())) {
            String dir = RecordSettings.getSaveDir();
            ArrayList<MediaObject> fileBeans = null;
            File folder = new File(dir);
            if (folder.exists()) {
                // Files on disk are listed and sorted by FileModifiedComparator, and each is
                // wrapped as a VideoBean with its path and its extension-less name as title.
                File[] files = folder.listFiles(new VideoFileFilter());
                if (files != null && files.length > 0) {
                    Arrays.sort(files, new FileModifiedComparator());
                    fileBeans = new ArrayList<MediaObject>(files.length);
                    for (File file : files) {
                        MediaObject video = new VideoBean();
                        video.url = file.getAbsolutePath();
                        video.title = AppUtils.getFileNameWithoutExtension(video.url);
                        fileBeans.add(video);
                    }
                }
            }
            final List<MediaObject> mediaBeans = MediaQueries.getVideosInBucket(context.getApplicationContext(), bucketId);
            final int fileCnt = app.util.system.AppUtils.sizeOf(fileBeans);
            final int mediaCnt = app.util.system.AppUtils.sizeOf(mediaBeans);
            // Equal counts are taken as the two sources agreeing, and the media-store list is
            // returned without comparing entries.
            if (fileCnt == mediaCnt) {
                return mediaBeans;
            }
            ArrayList<MediaObject> ret;
            if (fileCnt > mediaCnt) {
                //补充媒体库中缺少的文件
                LinkedHashSet<MediaObject> result = new LinkedHashSet<MediaObject>();
                if (mediaCnt > 0) {
                    result.addAll(mediaBeans);
                }
                for (MediaObject bean : fileBeans) {
                    if (result.add(bean)) {
                        try {
                            AppUtils.loadMediaMetadata(context, bean);
                        } catch (Exception e) {
                        }
                    }
                }
                ret = new ArrayList<MediaObject>(result);
                return ret;
            } else {//移除媒体库中已不存在的文件
                // Fewer disk files than store entries means some were deleted, so entries whose
                // file is gone are dropped in place; entries with a null url are kept.
                if (mediaCnt > 0) {
                    for (Iterator<MediaObject> it = mediaBeans.iterator(); it.hasNext(); ) {
                        String url = it.next().url;
                        if (!(url == null || new File(url).exists())) {
                            it.remove();
                        }
                    }
                    return mediaBeans;
                }
                return null;
            }
        }
        return MediaQueries.getVideosInBucket(context.getApplicationContext(), bucketId);
    }

    public static boolean isRecordingServiceRunning(Context context) {
        // Below API 29 (Q) this always reports false without asking the system.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Looks at up to 10 running services. Finding any foreground one returns false;
            // otherwise, including an empty or null list, the result is true.
            List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(10);
            if (!(serviceInfos == null || serviceInfos.isEmpty())) {
                Iterator<ActivityManager.RunningServiceInfo> iterator = serviceInfos.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningServiceInfo serviceInfo = iterator.next();
                    if (serviceInfo != null && serviceInfo.foreground) {
                        ViewStringUtils.newBuilderWith("foreground service=").append(serviceInfo.service).toString();
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static String buildTimestampedPath(String pathExt) {
        // The name is the prefix, the 8-digit day, a dash, the time of day and 3 digits of
        // milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmssSSS", Locale.US);
        // The prefix comes from CapSettings, unlike getOutputFilePath, which uses getFilePrefix.
        // pathExt is appended verbatim, so any dot must be part of it.
        StringBuilder sb = new StringBuilder(CapSettings.getFilePrefix());
        sb.append(dateFormat.format(new Date()));
        sb.append(pathExt);
        return sb.toString();
    }

    public static String getOutputFilePath() {
        String dir = RecordSettings.getSaveDir();
        // An unset save folder gives an empty path rather than null, and callers pass that on as
        // the recorder's output path.
        if (dir == null) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmssSSS", Locale.US);
        StringBuilder sb = new StringBuilder(getFilePrefix());
        sb.append(dateFormat.format(new Date()));
        sb.append(".mp4");
        // Millisecond precision in the name keeps two recordings started in the same second from
        // sharing a file.
        File file = new File(dir, sb.toString());
        return file.getAbsolutePath();
    }
}
