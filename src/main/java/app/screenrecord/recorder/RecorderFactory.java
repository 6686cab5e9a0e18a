/*
 * Builds the recorder for a screen-capture session from saved settings. createRecorder first
 * repairs an unusable save folder. It then picks one of two recorder implementations by API level,
 * storage location, and a persisted random bucket compared against a remote percentage. Both
 * builders share createVideoConfig, createAudioConfig and the output path from RecordSettings.
 * Sample rate and channel count are probed once in the static initializer and kept in static
 * fields, so a changed preference takes effect only after initAudioParams runs again.
 */
package app.screenrecord.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Build;

import com.briviren.torderia.cn.R;

import app.misc.AppHelper;
import app.screenrecord.RecordController;
import app.screenrecord.RecordControllerImpl;
import app.screenrecord.config.AudioConfig;
import app.screenrecord.config.VideoConfig;
import app.screenrecord2.ScreenRecorder;
import app.settings.AppSettings;
import app.lifecycle.PrefsStore;
import app.remoteconfig.RemoteConfigs;
import app.ui.display.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.Random;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecorderFactory {

    public static int sampleRate;
    public static int channelCount;

    static {
        initAudioParams();
    }

    public static AudioConfig createAudioConfig() {
        int audioBitRate = RecordSettings.getAudioBitrate();
        AudioConfig.Builder builder = new AudioConfig.Builder();
        // Settings store kilobits, so the default 112 becomes 112000 bits per second. Sample rate
        // and channel count come from the probed static fields, not directly from preferences.
        builder.bitRate = audioBitRate * 1000;
        builder.channelCount = channelCount;
        builder.codecName = null;
        builder.audioSource = AudioSources.toRecorderAudioSource(RecordSettings.getAudioSource());
        builder.mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
        builder.profile = 1;
        builder.sampleRate = sampleRate;
        AudioConfig audioConfig = new AudioConfig(builder);
        return audioConfig;
    }

    public static VideoConfig createVideoConfig() {
        int[] videoSize = VideoEncodeSettings.getVideoSize();
        VideoConfig.Builder builder = new VideoConfig.Builder();
        float vbr = RecordSettings.getVideoBitrate();
        int bitRate;
        if (vbr == 0) {
            // With no user bitrate, the value is looked up by the chosen resolution, and a 0
            // result falls back to 1024 * 1024 = 1048576 bits per second.
            bitRate = VideoEncodeSettings.BITRATE_BY_HEIGHT.get(RecordSettings.getScreenRecordResolution());
            if (bitRate == 0) {
                bitRate = 1024 * 1024;
            }
        } else {
            // Whole units of 1024 * 1024 bits per second, fractions kept: 1.5 gives 1572864.
            bitRate = (int) (vbr * 1024 * 1024);
        }
        builder.bitRate = bitRate;
        builder.codecName = null;
        builder.level = null;
        int fps = RecordSettings.getVideoFrameRate();
        // An unset frame rate of 0 becomes 30 fps.
        if (fps == 0) {
            fps = 30;
        }
        builder.frameRate = fps;
        builder.width = videoSize[0];
        builder.height = videoSize[1];
        // Requests one key frame per second of video.
        builder.iFrameInterval = 1;
        builder.mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        VideoConfig videoConfig = new VideoConfig(builder);
        return videoConfig;
    }

    public static RecordController createRecorder(Context context, MediaProjection mediaProjection,
                                                  int densityDpi, boolean audio) {
        //媒体文件存储路径不可用时恢复默认目录
        String saveDir = RecordSettings.getSaveDir();
        File saveFolder = new File(saveDir);
        // A save folder on neither primary nor secondary storage is dropped from settings and read
        // again, which yields the CapSettings default, and a short toast tells the user.
        if (!(StorageUtils.isInSecondaryStorage(saveFolder, context)
                || StorageUtils.isInPrimaryStorage(saveFolder))) {
            AppSettings.removeSetting("sr_save_dir");
            saveDir = RecordSettings.getSaveDir();
            Context applicationContext = context.getApplicationContext();
            AppUtils.showToastRes(applicationContext,
                    R.string.sd_error_sr, android.widget.Toast.LENGTH_SHORT);
        }
        // Before API 26 (O), a folder on secondary storage always goes to createMediaRecorder,
        // ahead of the API-level split below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (StorageUtils.isInSecondaryStorage(new File(saveDir), context)) {
                return createMediaRecorder(context, mediaProjection, densityDpi, audio);
            }
        }
        // Below API 24 (N), every other case uses createScreenRecorder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return createScreenRecorder(context, mediaProjection, densityDpi, audio);
        }
        //按随机分组和远程配置的比例选择录制方式
        int mode = PrefsStore.getIntPref("sr_mode_random", -1);
        // A bucket from 0 to 99 is drawn only while the key reads -1 and is written back under the
        // same key, so a device keeps its group across sessions.
        if (mode == -1) {
            mode = new java.util.Random().nextInt(100);
            AppSettings.putIntSetting("sr_mode_random", mode);
        }
        int v = (int) RemoteConfigs.getLong("sr_sysmode_random", 0L);
        // The remote value acts as a percentage. With 30, buckets 0 to 29 (30 of 100) go to
        // createMediaRecorder and the rest to createScreenRecorder. The default of 0 sends every
        // bucket to createScreenRecorder.
        if (mode < v) {
            return createMediaRecorder(context, mediaProjection, densityDpi, audio);
        }
        return createScreenRecorder(context, mediaProjection, densityDpi, audio);
    }

    public static RecordController createScreenRecorder(Context context, MediaProjection mediaProjection,
                                                        int densityDpi, boolean audio) {
        VideoConfig videoConfig = createVideoConfig();
        // Audio is left out, by passing a null config, when the caller asked for none, the user
        // turned it off, or RECORD_AUDIO is not granted.
        AudioConfig audioConfig = (!audio || !RecordSettings.isVideoRecordWithAudio() ||
                !AppUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) ? null :
                createAudioConfig();
        String filePath = RecordSettings.getOutputFilePath();
        // This recorder is wrapped in RecordControllerImpl, while createMediaRecorder returns its
        // ScreenRecorder directly as the controller.
        media.encoder.surface.ScreenRecorder recorder =
                new media.encoder.surface.ScreenRecorder(videoConfig, audioConfig, densityDpi, mediaProjection, filePath);
        return new RecordControllerImpl(recorder);
    }

    public static RecordController createMediaRecorder(Context context, MediaProjection mediaProjection,
                                                       int densityDpi, boolean audio) {
        VideoConfig videoConfig = createVideoConfig();
        AudioConfig audioConfig = (!audio || !RecordSettings.isVideoRecordWithAudio() ||
                !AppUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) ? null :
                createAudioConfig();
        // Both builders name the output the same way, and the path is empty when no save folder is
        // set.
        String filePath = RecordSettings.getOutputFilePath();
        ScreenRecorder recorder = new ScreenRecorder(videoConfig, audioConfig, filePath, densityDpi, mediaProjection);
        return recorder;
    }

    //选择设备支持的采样率和声道数
    public static void initAudioParams() {
        // The fallback order is: the preferred rate and channels, then the same rate with the
        // other channel count, then the last supported rate in mono. If even that fails, stereo at
        // that rate is stored without a further check. For example, 48 kHz stereo failing but 48
        // kHz mono passing stores 48000 and 1. The locals shadow the static fields, hence the
        // class-qualified writes.
        int sampleRate = (int) (RecordSettings.getAudioSampleRate() * 1000);
        int channelCount = RecordSettings.getAudioChannelCount();
        if (AppHelper.canRecordAudio(sampleRate, channelCount)) {
            RecorderFactory.sampleRate = sampleRate;
            RecorderFactory.channelCount = channelCount;
        } else {
            int anotherCnt = (channelCount == 1) ? 2 : 1;
            if (AppHelper.canRecordAudio(sampleRate, anotherCnt)) {
                RecorderFactory.sampleRate = sampleRate;
                RecorderFactory.channelCount = anotherCnt;
            } else {
                float[] sampleRates = SampleRates.getSupportedRates();
                sampleRate = (int) (sampleRates[sampleRates.length - 1] * 1000);
                if (AppHelper.canRecordAudio(sampleRate, 1)) {
                    RecorderFactory.sampleRate = sampleRate;
                    RecorderFactory.channelCount = 1;
                } else {
                    RecorderFactory.sampleRate = sampleRate;
                    RecorderFactory.channelCount = 2;
                }
            }
        }
    }
}
