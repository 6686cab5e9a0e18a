/*
 * Shows the screen-recording settings screen by reading each setting from RecordSettings and
 * writing it into a bound view in refreshViews. refreshViews runs once in onCreate, after
 * ButterKnife has filled the view fields. Row clicks are handled by the companion binding class,
 * which stores new values and updates single views; refresh lets other code redraw every row at
 * once. The reset menu item asks for confirmation before handing off to SrResetListener. A
 * storage-permission grant under request code 1 reopens the save-folder chooser.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.touch.modules.capture.settings.options.DurationOptions;
import app.touch.modules.capture.settings.options.BitrateOptions;
import app.touch.modules.capture.settings.options.ResolutionOptions;
import app.touch.modules.capture.settings.options.FrameRateOptions;
import app.lifecycle.SettingsBaseActivity;
import app.screenrecord.recorder.AudioBitrates;
import app.screenrecord.recorder.SampleRates;
import app.screenrecord.recorder.AudioSources;
import app.screenrecord.recorder.RecordSettings;
import app.capture.overlay.CapSettings;
import app.settings.listeners.SrResetListener;
import app.settings.listeners.SrSaveDirListener;

import java.util.Arrays;

public class SrSettingsActivity extends SettingsBaseActivity{
    /**
     * Each view field is public so the binding class in this package can assign it and later set
     * it back to null. Each is null before ButterKnife.bind runs and again after unbind.
     */
    @BindView(R.id.video_resolution)
    public TextView mResolutionView;
    @BindView(R.id.video_bitrate)
    public TextView mBitRateView;
    @BindView(R.id.video_frame_rate)
    public TextView mFrameRateView;
    @BindView(R.id.audio_bitrate)
    public TextView mAudioBitRateView;
    @BindView(R.id.audio_samplerate)
    public TextView mAudioSampleRateView;
    @BindView(R.id.audio_source)
    public TextView mAudioSourceView;
    @BindView(R.id.audio_channel_cnt)
    public TextView mAudioChannelCntView;
    /**
     * Declared as CompoundButton rather than Switch, and the binding looks it up with that same
     * type.
     */
    @BindView(R.id.switch_with_audio)
    public CompoundButton mWithAudioSwitch;
    @BindView(R.id.record_counter)
    public TextView mRecordCounterView;
    @BindView(R.id.switch_shake_stop_sr)
    public Switch mShakeStopSrSwitch;
    @BindView(R.id.switch_hide_dot_when_sr)
    public Switch mHideDotWhenSrSwitch;
    @BindView(R.id.switch_continue_screenoff)
    public Switch mContinueSwitch;
    @BindView(R.id.switch_sr_menu)
    public Switch mClickStopSwitch;
    @BindView(R.id.save_dir)
    public TextView mSaveDirView;
    @BindView(R.id.file_prefix)
    public TextView mFilePrefixView;

    /**
     * Static forwarder to refreshViews on the given instance. The activity must already be bound,
     * or the view fields are still null.
     */
    public static void refresh(SrSettingsActivity activity) {
        activity.refreshViews();
    }

    /**
     * Re-reads every setting and overwrites each row's text or switch state without storing
     * anything, so it can be called again after any change to bring all rows in line.
     */
    public final void refreshViews() {
        RecordSettings.getAudioSampleRate();
        RecordSettings.getAudioBitrate();

        mResolutionView.setText(ResolutionOptions.formatResolution(RecordSettings.getScreenRecordResolution()));
        mBitRateView.setText(BitrateOptions.formatBitrate(this,RecordSettings.getVideoBitrate()));
        mFrameRateView.setText(FrameRateOptions.formatFps(this,RecordSettings.getVideoFrameRate()));
        mAudioBitRateView.setText(AudioBitrates.formatBitrate(RecordSettings.getAudioBitrate()));
        mAudioSampleRateView.setText(SampleRates.formatRate(RecordSettings.getAudioSampleRate()));
        // Arrays.binarySearch needs audioSources sorted ascending and containing the stored
        // source. The result is used directly as an index into audioSourceNames, which must be
        // parallel to it; a missing value gives a negative index.
        int index = Arrays.binarySearch(AudioSources.audioSources, RecordSettings.getAudioSource());
        mAudioSourceView.setText(AudioSources.audioSourceNames[index]);
        mAudioChannelCntView.setText(String.valueOf(RecordSettings.getAudioChannelCount()));
        mWithAudioSwitch.setChecked(RecordSettings.isVideoRecordWithAudio());
        mRecordCounterView.setText(DurationOptions.formatDuration(this,RecordSettings.getVideoRecordCounter()));
        mShakeStopSrSwitch.setChecked(RecordSettings.isShakeStopEnabled());
        mHideDotWhenSrSwitch.setChecked(RecordSettings.isDotHiddenWhenRecording());
        mContinueSwitch.setChecked(RecordSettings.isContinueScreenOff());
        mClickStopSwitch.setChecked(RecordSettings.isClickStopEnabled());
        mSaveDirView.setText(RecordSettings.getSaveDir());
        mFilePrefixView.setText(RecordSettings.getFilePrefix());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches CapSettings.onPickResult, whatever its request code.
        CapSettings.onPickResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before bind looks views up in it, and
        // refreshViews needs the fields that bind assigns.
        setContentView(R.layout.layout_sr_settings);
        ButterKnife.bind(this);
        refreshViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sr_settings,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.reset){
            // OK hands the reset to SrResetListener, which receives this activity; Cancel has no
            // listener and only closes the dialog.
            new AlertDialog.Builder(this).setMessage(R.string.reset_menu_settings_confirm).setNegativeButton(android.R.string.cancel,null).setPositiveButton(android.R.string.ok,new SrResetListener(this)).create().show();
        }
        // Returns the superclass result for every item, reset included, so this method does not
        // itself report the reset item as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the storage request made by the save-folder row in the binding class. On
        // a grant, the chooser opens just as if the row had been clicked with permission already
        // held. A denial or an empty grant array does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CapSettings.showFileChooser(this, new SrSaveDirListener(this));
            }
        }
    }


}
