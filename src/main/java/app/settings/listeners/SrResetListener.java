/*
 * Dialog handler that restores recording defaults. It removes the thirteen sr_* and video_*
 * settings, then refreshes the activity.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import com.briviren.torderia.ui.SrSettingsActivity;

import app.settings.AppSettings;

public class SrResetListener implements DialogInterface.OnClickListener {
    public final SrSettingsActivity activity;

    public SrResetListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.removeSetting("sr_continue_screenoff");
        AppSettings.removeSetting("sr_mode");
        AppSettings.removeSetting("sr_click_stop");
        AppSettings.removeSetting("sr_save_dir");
        AppSettings.removeSetting("sr_file_prefix");
        AppSettings.removeSetting("sr_audio_bitrate");
        AppSettings.removeSetting("sr_audio_samplerate");
        AppSettings.removeSetting("sr_audio_source");
        AppSettings.removeSetting("sr_audio_channel_cnt");
        AppSettings.removeSetting("video_bitrate");
        AppSettings.removeSetting("video_frame_rate");
        AppSettings.removeSetting("video_record_counter");
        AppSettings.removeSetting("video_record_with_audio");
        // Runs after all removals, so the views reread defaults instead of stale values.
        SrSettingsActivity.refresh(activity);
    }
}
