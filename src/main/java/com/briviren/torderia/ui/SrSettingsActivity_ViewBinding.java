/*
 * Wires the settings activity's views and row clicks; ButterKnife finds this class by name when
 * the activity calls bind. The constructor assigns the activity's view fields, then attaches a
 * click handler to each row layout. Toggle rows flip a stored boolean and mirror it on the
 * matching switch. Choice rows find the current value's position in a sorted option array, build
 * and cache labels on first use, and open a single-choice dialog whose listener applies the pick.
 * The hide-dot and shake-to-stop rows keep hide-dot from staying on while shake-to-stop is off,
 * and unbind undoes the wiring once.
 */
package com.briviren.torderia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.torderia.cn.R;

import app.util.AppUtils;
import app.touch.modules.capture.settings.options.BitrateOptions;
import app.touch.modules.capture.settings.options.DurationOptions;
import app.touch.modules.capture.settings.options.FrameRateOptions;
import app.touch.modules.capture.settings.options.ResolutionOptions;
import app.lifecycle.PrefsStore;
import app.dialog.AlertDialogParams;
import app.screenrecord.recorder.AudioBitrates;
import app.screenrecord.recorder.AudioSources;
import app.screenrecord.recorder.ChannelOptions;
import app.screenrecord.recorder.RecordSettings;
import app.screenrecord.recorder.SampleRates;
import app.capture.overlay.CapSettings;
import app.settings.AppSettings;
import app.settings.listeners.AudioBitRateClickListener;
import app.settings.listeners.AudioChannelClickListener;
import app.settings.listeners.AudioSourceDialogListener;
import app.settings.listeners.BitRateClickListener;
import app.settings.listeners.FrameRateClickListener;
import app.settings.listeners.HideDotTipDismissListener;
import app.settings.listeners.ShakeStopOffTipDismissListener;
import app.settings.listeners.RecordCounterClickListener;
import app.settings.listeners.ResolutionClickListener;
import app.settings.listeners.SampleRateDialogListener;
import app.settings.listeners.SrDismissListener;
import app.settings.listeners.SrKeyboardRunnable;
import app.settings.listeners.SrPrefixDialogListener;
import app.settings.listeners.SrSaveDirListener;

import java.util.Arrays;

public class SrSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    public SrSettingsActivity target;
    /**
     * The row layouts own the click listeners and are kept so unbind can detach each one.
     */
    public View aboutLayout;
    public View filePrefixLayout;
    public View saveDirLayout;
    public View menuLayout;
    public View continueScreenOffLayout;
    public View hideDotWhenSrLayout;
    public View shakeStopSrLayout;
    public View recordCounterLayout;
    public View recordWithAudioLayout;
    public View frameRateLayout;
    public View bitRateLayout;
    public View resolutionLayout;
    public View audioBitRateLayout;
    public View audioChannelCntLayout;
    public View audioSampleRateLayout;
    public View audioSourceLayout;

    /**
     * Every lookup is a required one, so a layout missing any of these ids fails here with the
     * quoted field or method name in the error. The typed lookups also fail if a view is not of
     * the expected class.
     */
    public SrSettingsActivity_ViewBinding(final SrSettingsActivity target, View source) {
        this.target = target;
        target.mResolutionView = Utils.findRequiredViewAsType(source, R.id.video_resolution, "field 'mResolutionView'", TextView.class);
        target.mBitRateView = Utils.findRequiredViewAsType(source, R.id.video_bitrate, "field 'mBitRateView'", TextView.class);
        target.mFrameRateView = Utils.findRequiredViewAsType(source, R.id.video_frame_rate, "field 'mFrameRateView'", TextView.class);
        target.mAudioBitRateView = Utils.findRequiredViewAsType(source, R.id.audio_bitrate, "field 'mAudioBitRateView'", TextView.class);
        target.mAudioSampleRateView = Utils.findRequiredViewAsType(source, R.id.audio_samplerate, "field 'mAudioSampleRateView'", TextView.class);
        target.mAudioSourceView = Utils.findRequiredViewAsType(source, R.id.audio_source, "field 'mAudioSourceView'", TextView.class);
        target.mAudioChannelCntView = Utils.findRequiredViewAsType(source, R.id.audio_channel_cnt, "field 'mAudioChannelCntView'", TextView.class);
        target.mWithAudioSwitch = Utils.findRequiredViewAsType(source, R.id.switch_with_audio, "field 'mWithAudioSwitch'", CompoundButton.class);
        target.mRecordCounterView = Utils.findRequiredViewAsType(source, R.id.record_counter, "field 'mRecordCounterView'", TextView.class);
        target.mShakeStopSrSwitch = Utils.findRequiredViewAsType(source, R.id.switch_shake_stop_sr, "field 'mShakeStopSrSwitch'", Switch.class);
        target.mHideDotWhenSrSwitch = Utils.findRequiredViewAsType(source, R.id.switch_hide_dot_when_sr, "field 'mHideDotWhenSrSwitch'", Switch.class);
        target.mContinueSwitch = Utils.findRequiredViewAsType(source, R.id.switch_continue_screenoff, "field 'mContinueSwitch'", Switch.class);
        target.mClickStopSwitch = Utils.findRequiredViewAsType(source, R.id.switch_sr_menu, "field 'mClickStopSwitch'", Switch.class);
        target.mSaveDirView = Utils.findRequiredViewAsType(source, R.id.save_dir, "field 'mSaveDirView'", TextView.class);
        target.mFilePrefixView = Utils.findRequiredViewAsType(source, R.id.file_prefix, "field 'mFilePrefixView'", TextView.class);
        this.aboutLayout = Utils.findRequiredView(source, R.id.layout_about, "method 'onAboutClick'");
        // Each row uses ButterKnife's debouncing listener, which drops a repeat click that arrives
        // while the previous click is still being handled.
        this.aboutLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Shows an informational alert with the internal-audio title and message and a
                // single OK button, and changes no setting.
                Activity activity = target;
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.message = activity.getString(R.string.internal_audio_msg);
                builder.type = 4;
                builder.title = activity.getString(R.string.internal_audio_title);
                builder.positiveText = activity.getString(android.R.string.ok);
                AppUtils.showAlertDialog(activity, builder.build());
            }
        });
        this.filePrefixLayout = Utils.findRequiredView(source, R.id.file_prefix_layout, "method 'onFilePrefixLayoutClick'");
        this.filePrefixLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                // Inflated with no parent because the AlertDialog takes the view through setView.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.file_prefix_dlg, null);
                EditText text = (EditText) dialogView.findViewById(android.R.id.edit);
                text.setText(RecordSettings.getFilePrefix());
                // Pre-fills the field with the stored prefix and selects all of it, so typing
                // replaces the old prefix instead of appending to it.
                text.setSelection(0, text.getText().toString().length());
                View titleView = dialogView.findViewById(android.R.id.title);
                // OK and Cancel get no click listeners of their own. The show listener is handed
                // the dialog, the field and the title view. The dismiss listener receives the same
                // keyboard runnable instance that is posted below.
                AlertDialog dialog = new AlertDialog.Builder(activity, R.style.GestureDialogTheme).setView(dialogView)
                        .setTitle(R.string.file_prefix).setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null).create();
                SrKeyboardRunnable keyboardRunnable = new SrKeyboardRunnable(activity, text);
                dialog.setOnDismissListener(new SrDismissListener(activity, dialogView, keyboardRunnable));
                dialog.setOnShowListener(new SrPrefixDialogListener(activity, text, dialog, titleView));
                dialog.show();
                // Posted on the field 30 ms after show() rather than run inline, so it runs on a
                // later pass of the main loop once the dialog has been asked to show.
                text.postDelayed(keyboardRunnable, 30L);
            }
        });
        this.saveDirLayout = Utils.findRequiredView(source, R.id.save_dir_layout, "method 'onSaveDirLayoutClick'");
        this.saveDirLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                // With read access already granted, the chooser opens at once and
                // SrSaveDirListener receives the chosen folder.
                if (AppUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                    CapSettings.showFileChooser(activity, new SrSaveDirListener(activity));
                } else if (Build.VERSION.SDK_INT >= 23) {
                    activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                }
            }
        });
        this.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "method 'onMenuLayoutClick'");
        this.menuLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                // Same pattern as every switch row: the stored value picks the branch and the
                // opposite value is written under the row's key. The switch is then set directly
                // rather than through refreshViews, so only this one view changes.
                if (RecordSettings.isClickStopEnabled()) {
                    AppSettings.putBoolean("sr_click_stop", false);
                    activity.mClickStopSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("sr_click_stop", true);
                    activity.mClickStopSwitch.setChecked(true);
                }
            }
        });
        this.continueScreenOffLayout = Utils.findRequiredView(source, R.id.continue_screenoff_layout, "method 'onContinueLayoutClick'");
        this.continueScreenOffLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                if (RecordSettings.isContinueScreenOff()) {
                    AppSettings.putBoolean("sr_continue_screenoff", false);
                    activity.mContinueSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("sr_continue_screenoff", true);
                    activity.mContinueSwitch.setChecked(true);
                }
            }
        });
        this.hideDotWhenSrLayout = Utils.findRequiredView(source, R.id.hide_dot_when_sr_layout, "method 'hideDotWhenSrClick'");
        this.hideDotWhenSrLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                // When hide-dot is turned off, shake-to-stop is left as it is; only turning
                // hide-dot on touches the other setting.
                if (RecordSettings.isDotHiddenWhenRecording()) {
                    AppSettings.putBoolean("hide_dot_when_sr", false);
                    activity.mHideDotWhenSrSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("hide_dot_when_sr", true);
                    activity.mHideDotWhenSrSwitch.setChecked(true);
                    // Hiding the dot needs shake-to-stop, so it is switched on as well
                    if (!RecordSettings.isShakeStopEnabled()) {
                        AppSettings.putBoolean("shake_stop_sr", true);
                        activity.mShakeStopSrSwitch.setChecked(true);
                        // The tip appears until its flag is set. The checkbox starts checked and
                        // is handed to the dismiss listener, which can read its final state when
                        // the dialog closes.
                        if (!PrefsStore.getBoolean("sr_never_show_1", false)) {
                            View dialogView = LayoutInflater.from(activity).inflate(R.layout.cb_confirm_dlg, null);
                            ((TextView) dialogView.findViewById(android.R.id.content)).setText(R.string.sr_hide_dots_tip);
                            CheckBox box = (CheckBox) dialogView.findViewById(android.R.id.checkbox);
                            box.setChecked(true);
                            AlertDialogParams.Builder builder = AlertDialogParams.builder();
                            builder.type = 3;
                            builder.dismissListener = new HideDotTipDismissListener(activity, box);
                            builder.title = activity.getString(R.string.tip);
                            builder.view = dialogView;
                            builder.positiveText = activity.getString(R.string.boot_guide_btn_got);
                            AppUtils.showDialog(activity, builder.build());
                        }
                    }
                }
            }
        });
        this.shakeStopSrLayout = Utils.findRequiredView(source, R.id.shake_stop_sr_layout, "method 'onShakeStopSrClick'");
        this.shakeStopSrLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                // Turning shake-to-stop off also turns hide-dot off when it was on, keeping the
                // pair consistent from either row.
                if (RecordSettings.isShakeStopEnabled()) {
                    AppSettings.putBoolean("shake_stop_sr", false);
                    activity.mShakeStopSrSwitch.setChecked(false);
                    // Without shake-to-stop the dot can't stay hidden
                    if (RecordSettings.isDotHiddenWhenRecording()) {
                        AppSettings.putBoolean("hide_dot_when_sr", false);
                        activity.mHideDotWhenSrSwitch.setChecked(false);
                        // Uses a different flag from the hide-dot tip, so each of the two tips can
                        // be silenced independently.
                        if (!PrefsStore.getBoolean("sr_never_show_2", false)) {
                            View dialogView = LayoutInflater.from(activity).inflate(R.layout.cb_confirm_dlg, null);
                            ((TextView) dialogView.findViewById(android.R.id.content))
                                    .setText(R.string.sr_disable_shake_stop);
                            CheckBox box = (CheckBox) dialogView.findViewById(android.R.id.checkbox);
                            box.setChecked(true);
                            AlertDialogParams.Builder builder = AlertDialogParams.builder();
                            builder.type = 3;
                            builder.title = activity.getString(R.string.tip);
                            builder.dismissListener = new ShakeStopOffTipDismissListener(activity, box);
                            builder.view = dialogView;
                            builder.positiveText = activity.getString(R.string.boot_guide_btn_got);
                            AppUtils.showDialog(activity, builder.build());
                        }
                    }
                } else {
                    // Turning shake-to-stop back on leaves hide-dot off; the user must enable it
                    // again from its own row.
                    AppSettings.putBoolean("shake_stop_sr", true);
                    activity.mShakeStopSrSwitch.setChecked(true);
                }
            }
        });
        this.recordCounterLayout = Utils.findRequiredView(source, R.id.record_counter_layout, "method 'onSrCounterClick'");
        this.recordCounterLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                int counter = RecordSettings.getVideoRecordCounter();
                // binarySearch needs DurationOptions.counters sorted ascending. If the stored
                // counter equals the third entry, the index is 2 and that row is pre-checked. A
                // value not in the array yields a negative insertion point instead.
                int index = Arrays.binarySearch(DurationOptions.counters, counter);
                RecordCounterClickListener listener = new RecordCounterClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.record_counter);
                // The labels are formatted once and cached in the static field, so later dialogs
                // reuse them. They keep the text produced for the activity that first built them,
                // and stay parallel to counters by index.
                if (DurationOptions.labels == null) {
                    int[] counters = DurationOptions.counters;
                    DurationOptions.labels = new String[counters.length];
                    for (int i = 0; i < counters.length; i++) {
                        DurationOptions.labels[i] = DurationOptions.formatDuration(activity, counters[i]);
                    }
                }
                builder.items = DurationOptions.labels;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.recordWithAudioLayout = Utils.findRequiredView(source, R.id.record_with_audio_layout, "method 'onSrSoundClick'");
        this.recordWithAudioLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                if (RecordSettings.isVideoRecordWithAudio()) {
                    AppSettings.putBoolean("video_record_with_audio", false);
                    activity.mWithAudioSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("video_record_with_audio", true);
                    activity.mWithAudioSwitch.setChecked(true);
                }
            }
        });
        this.frameRateLayout = Utils.findRequiredView(source, R.id.video_frame_rate_layout, "method 'onFrameRateClick'");
        this.frameRateLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                int frameRate = RecordSettings.getVideoFrameRate();
                // Same lookup as the counter row: frameRates must be sorted, and the index is
                // negative when the stored rate is not one of the options.
                int index = Arrays.binarySearch(FrameRateOptions.frameRates, frameRate);
                FrameRateClickListener listener = new FrameRateClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.video_frame_rate);
                // The cached labels are parallel to frameRates, so the position the listener
                // reports maps straight back to a rate.
                if (FrameRateOptions.labels == null) {
                    FrameRateOptions.labels = new String[FrameRateOptions.frameRates.length];
                    for (int i = 0; i < FrameRateOptions.frameRates.length; i++) {
                        FrameRateOptions.labels[i] = FrameRateOptions.formatFps(activity, FrameRateOptions.frameRates[i]);
                    }
                }
                builder.items = FrameRateOptions.labels;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.bitRateLayout = Utils.findRequiredView(source, R.id.video_bitrate_layout, "method 'onVideoBitRateClick'");
        this.bitRateLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                float bitrate = RecordSettings.getVideoBitrate();
                // The stored bitrate is a float, and binarySearch on a float array matches only an
                // exactly equal value. A stored value differing from every entry gives a negative
                // index.
                int index = Arrays.binarySearch(BitrateOptions.bitrates, bitrate);
                BitRateClickListener listener = new BitRateClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.video_bit_rate);
                // The labels are built with the activity as context and cached statically, like
                // the frame-rate labels.
                if (BitrateOptions.labels == null) {
                    BitrateOptions.labels = new String[BitrateOptions.bitrates.length];
                    for (int i = 0; i < BitrateOptions.bitrates.length; i++) {
                        BitrateOptions.labels[i] = BitrateOptions.formatBitrate(activity, BitrateOptions.bitrates[i]);
                    }
                }
                builder.items = BitrateOptions.labels;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.resolutionLayout = Utils.findRequiredView(source, R.id.video_resolution_layout, "method 'onVideoResLayoutClick'");
        this.resolutionLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                int resolution = RecordSettings.getScreenRecordResolution();
                // Loading the labels also fills the resolution list
                if (ResolutionOptions.resolutions == null) {
                    ResolutionOptions.buildLabels(activity);
                }
                // Integer.valueOf selects the Object overload of binarySearch, which compares by
                // natural ordering, so resolutions must be an array sorted that way.
                int index = Arrays.binarySearch(ResolutionOptions.resolutions, Integer.valueOf(resolution));
                ResolutionClickListener listener = new ResolutionClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.video_resolution);
                // The items come from another buildLabels call, which also runs on the first visit
                // after the null check above. The labels must line up with resolutions for the
                // checked index to mark the right row.
                builder.items = ResolutionOptions.buildLabels(activity);
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.audioBitRateLayout = Utils.findRequiredView(source, R.id.audio_bitrate_layout, "method 'onAudioBitRateClick'");
        this.audioBitRateLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                int bitrate = RecordSettings.getAudioBitrate();
                // The audio bitrate array must be sorted for this search; its position also
                // selects the matching cached label.
                int index = Arrays.binarySearch(AudioBitrates.bitrates, bitrate);
                AudioBitRateClickListener listener = new AudioBitRateClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.audio_bitrate);
                if (AudioBitrates.labels == null) {
                    AudioBitrates.labels = new String[AudioBitrates.bitrates.length];
                    // The loop bound is the new labels array, which has the same length as
                    // bitrates, so each label pairs with the entry at the same index.
                    for (int i = 0; i < AudioBitrates.labels.length; i++) {
                        AudioBitrates.labels[i] = AudioBitrates.formatBitrate(AudioBitrates.bitrates[i]);
                    }
                }
                builder.items = AudioBitrates.labels;
                // Unlike the video rows, the audio bitrate and sample-rate dialogs set no
                // summaries and use their own single-choice item layout.
                builder.summaries = null;
                builder.itemLayout = R.layout.item_summery_singlechoice_sr;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.audioChannelCntLayout = Utils.findRequiredView(source, R.id.audio_channel_cnt_layout, "method 'onAudioChannelCntClick'");
        this.audioChannelCntLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                int channelCount = RecordSettings.getAudioChannelCount();
                // channelCounts must be sorted ascending; a stored count that is absent gives a
                // negative checked index.
                int index = Arrays.binarySearch(ChannelOptions.channelCounts, channelCount);
                AudioChannelClickListener listener = new AudioChannelClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.audio_channel_cnt);
                if (ChannelOptions.labels == null) {
                    ChannelOptions.labels = new String[ChannelOptions.channelCounts.length];
                    for (int i = 0; i < ChannelOptions.labels.length; i++) {
                        // Channel labels are the plain numbers with no unit or localisation, which
                        // is also how refreshViews shows the current count.
                        ChannelOptions.labels[i] = String.valueOf(ChannelOptions.channelCounts[i]);
                    }
                }
                builder.items = ChannelOptions.labels;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.audioSampleRateLayout = Utils.findRequiredView(source, R.id.audio_samplerate_layout, "method 'onAudioSampleRateClick'");
        this.audioSampleRateLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                float sampleRate = RecordSettings.getAudioSampleRate();
                // The current rate is searched in one getSupportedRates result, and on first use
                // the labels are built from a second call. The checked index lines up with the
                // cached labels only while both calls return the same rates in the same order.
                int index = Arrays.binarySearch(SampleRates.getSupportedRates(), sampleRate);
                SampleRateDialogListener listener = new SampleRateDialogListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.audio_samplerate);
                builder.summaries = null;
                builder.itemLayout = R.layout.item_summery_singlechoice_sr;
                if (SampleRates.labels == null) {
                    float[] rates = SampleRates.getSupportedRates();
                    SampleRates.labels = new String[rates.length];
                    for (int i = 0; i < SampleRates.labels.length; i++) {
                        SampleRates.labels[i] = SampleRates.formatRate(rates[i]);
                    }
                }
                builder.items = SampleRates.labels;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
        this.audioSourceLayout = Utils.findRequiredView(source, R.id.audio_source_layout, "method 'onAudioSourceClick'");
        this.audioSourceLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                SrSettingsActivity activity = target;
                int audioSource = RecordSettings.getAudioSource();
                // The display names are used directly as items, so audioSourceNames must be
                // parallel to the sorted audioSources array, as refreshViews also requires.
                int index = Arrays.binarySearch(AudioSources.audioSources, audioSource);
                AudioSourceDialogListener listener = new AudioSourceDialogListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.audio_source);
                // These items have no lazily built cache, unlike the other choice rows, because
                // the names array is used as it stands.
                builder.items = AudioSources.audioSourceNames;
                builder.checkedItem = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showChoiceDialog(activity, builder.build());
            }
        });
    }

    @Override
    public void unbind() {
        SrSettingsActivity target = this.target;
        // A second unbind call fails here, because the first call has already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so even a call that stops partway cannot be
        // repeated. Each view field on the activity is nulled so it no longer points at views of
        // this layout.
        this.target = null;
        target.mResolutionView = null;
        target.mBitRateView = null;
        target.mFrameRateView = null;
        target.mAudioBitRateView = null;
        target.mAudioSampleRateView = null;
        target.mAudioSourceView = null;
        target.mAudioChannelCntView = null;
        target.mWithAudioSwitch = null;
        target.mRecordCounterView = null;
        target.mShakeStopSrSwitch = null;
        target.mHideDotWhenSrSwitch = null;
        target.mContinueSwitch = null;
        target.mClickStopSwitch = null;
        target.mSaveDirView = null;
        target.mFilePrefixView = null;
        // Each anonymous listener reaches the activity through target. Detaching the listener from
        // its layout as well as dropping the field ends that link from the view side too.
        this.aboutLayout.setOnClickListener(null);
        this.aboutLayout = null;
        this.filePrefixLayout.setOnClickListener(null);
        this.filePrefixLayout = null;
        this.saveDirLayout.setOnClickListener(null);
        this.saveDirLayout = null;
        this.menuLayout.setOnClickListener(null);
        this.menuLayout = null;
        this.continueScreenOffLayout.setOnClickListener(null);
        this.continueScreenOffLayout = null;
        this.hideDotWhenSrLayout.setOnClickListener(null);
        this.hideDotWhenSrLayout = null;
        this.shakeStopSrLayout.setOnClickListener(null);
        this.shakeStopSrLayout = null;
        this.recordCounterLayout.setOnClickListener(null);
        this.recordCounterLayout = null;
        this.recordWithAudioLayout.setOnClickListener(null);
        this.recordWithAudioLayout = null;
        this.frameRateLayout.setOnClickListener(null);
        this.frameRateLayout = null;
        this.bitRateLayout.setOnClickListener(null);
        this.bitRateLayout = null;
        this.resolutionLayout.setOnClickListener(null);
        this.resolutionLayout = null;
        this.audioBitRateLayout.setOnClickListener(null);
        this.audioBitRateLayout = null;
        this.audioChannelCntLayout.setOnClickListener(null);
        this.audioChannelCntLayout = null;
        this.audioSampleRateLayout.setOnClickListener(null);
        this.audioSampleRateLayout = null;
        this.audioSourceLayout.setOnClickListener(null);
        this.audioSourceLayout = null;
    }
}
