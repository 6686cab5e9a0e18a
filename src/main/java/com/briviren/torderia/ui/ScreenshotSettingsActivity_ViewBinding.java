/*
 * Binds the screenshot settings screen's views into fields of its ScreenshotSettingsActivity
 * target and gives each tappable row a click handler. The constructor looks up every view as
 * required, stores it on the target, and keeps its own reference to each clicked row so unbind can
 * detach the listener later. Toggle rows flip a boolean preference and the matching switch. List
 * rows open a single-choice dialog whose checked row comes from the current capture setting. The
 * remaining rows open a prefix editor, a folder chooser or an auto-crop list. unbind may run once,
 * after which the target's bound fields are null.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.torderia.cn.R;

import app.touch.modules.capture.settings.options.CaptureActionOptions;
import app.touch.modules.capture.settings.options.ImageFormats;
import app.touch.modules.capture.settings.options.QualityOptions;
import app.lifecycle.PrefsStore;
import app.lifecycle.ClampedListView;
import app.dialog.AlertDialogParams;
import app.capture.overlay.CapSettings;
import app.settings.AppSettings;
import app.settings.listeners.ScreenshotKeyboardRunnable;
import app.settings.listeners.ScreenshotDismissListener;
import app.settings.listeners.ScreenshotPrefixDialogListener;
import app.settings.listeners.SaveDirCallback;
import app.settings.listeners.CaptureActionClickListener;
import app.settings.listeners.SaveFormatClickListener;
import app.settings.listeners.SaveQualityClickListener;
import app.util.AppUtils;

import java.util.Arrays;

/**
 * Holds the target and the nine views that get click listeners. The anonymous listeners capture
 * target, so removing them in unbind drops the views' references to it.
 */
public class ScreenshotSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses the null to reject a second call.
     */
    public ScreenshotSettingsActivity target;
    public View viewCaptureSound;
    public View viewCapAction;
    public View viewSaveFormat;
    public View viewSaveQuality;
    public View viewCaptureNc;
    public View viewFilePrefix;
    public View viewSaveDir;
    public View viewThumb;
    public View viewAutoCrop;

    /**
     * The handlers read target fields such as mCapNcSwitch and mNewIndicator only at click time,
     * and all of them are assigned before the constructor returns, so binding order inside the
     * constructor does not matter to them. Butter Knife's findRequiredView throws if an id is
     * missing, naming the field or method from the description string.
     */
    public ScreenshotSettingsActivity_ViewBinding(final ScreenshotSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mCaptureSwitch = Utils.findRequiredViewAsType(source, R.id.view_capture_sound_switch, "field 'mCaptureSwitch'", CompoundButton.class);
        view = Utils.findRequiredView(source, R.id.layout_capture_sound, "field 'mCaptureSoundLayout' and method 'onCaptureLayoutClick'");
        target.mCaptureSoundLayout = view;
        viewCaptureSound = view;
        // Butter Knife's DebouncingOnClickListener ignores a click that arrives while an earlier
        // one is still being handled in the same frame, so a fast double tap toggles only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The new state comes from the stored preference, not from the switch. A missing
                // "capture_sound" value counts as off, so the first tap writes true and checks the
                // switch. The read goes through PrefsStore and the write through AppSettings, so
                // the toggle alternates only while both address the same stored value.
                if (PrefsStore.getBoolean("capture_sound", false)) {
                    AppSettings.putBoolean("capture_sound", false);
                    target.mCaptureSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("capture_sound", true);
                    target.mCaptureSwitch.setChecked(true);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.cap_action_layout, "field 'mCapActionLayout' and method 'onCapActionClick'");
        target.mCapActionLayout = view;
        viewCapAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int action = CapSettings.getAction();
                // binarySearch needs CaptureActionOptions.values sorted ascending. It gives the
                // index of the current action, or a negative number when the action is not among
                // the values, and that result is passed on unchanged as the checked row.
                int checked = Arrays.binarySearch(CaptureActionOptions.values, action);
                CaptureActionClickListener listener = new CaptureActionClickListener(target);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.settings_dot_click);
                // Labels are resolved once and cached
                if (CaptureActionOptions.labels == null) {
                    CaptureActionOptions.labels = new String[CaptureActionOptions.values.length];
                    for (int i = 0; i < CaptureActionOptions.labels.length; i++) {
                        // labels[i] is built from values[i], so labels keep the order of values
                        // and the index found by binarySearch selects the matching label. Because
                        // the array is static, the strings stay in the language that was active
                        // when they were first built.
                        CaptureActionOptions.labels[i] = target.getString(CaptureActionOptions.getLabelRes(CaptureActionOptions.values[i]));
                    }
                }
                builder.items = CaptureActionOptions.labels;
                builder.checkedItem = checked;
                builder.itemClickListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                // The chosen row is handled by CaptureActionClickListener, which receives target.
                // This handler only opens the dialog and changes no setting itself.
                AppUtils.showListDialog(target, builder.build());
            }
        });
        view = Utils.findRequiredView(source, R.id.save_format_layout, "field 'mCapFormatLayout' and method 'onCapSaveFormatClick'");
        target.mCapFormatLayout = view;
        viewSaveFormat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String format = CapSettings.getSaveFormat();
                // ImageFormats.values serves both as the stored values and as the displayed items,
                // so the found position is directly the row to check.
                int checked = AppUtils.indexOf(ImageFormats.values, format);
                SaveFormatClickListener listener = new SaveFormatClickListener(target);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.settings_save_format);
                builder.items = ImageFormats.values;
                builder.checkedItem = checked;
                builder.itemClickListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                AppUtils.showListDialog(target, builder.build());
            }
        });
        view = Utils.findRequiredView(source, R.id.save_quality_layout, "field 'mCapQualityLayout' and method 'onCapSaveQualityClick'");
        target.mCapQualityLayout = view;
        viewSaveQuality = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int quality = CapSettings.getSaveQuality();
                // Quality is held as an int but the options are strings, so it is converted before
                // the lookup: a quality of 90 is searched as "90".
                int checked = AppUtils.indexOf(QualityOptions.values, String.valueOf(quality));
                SaveQualityClickListener listener = new SaveQualityClickListener(target);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.settings_save_quality);
                builder.items = QualityOptions.values;
                builder.checkedItem = checked;
                builder.itemClickListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                AppUtils.showListDialog(target, builder.build());
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_capture_nc, "field 'mCapNcLayout' and method 'onCapNcClick'");
        target.mCapNcLayout = view;
        viewCaptureNc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Here the new state is taken from the switch itself rather than from storage, and
                // the switch is updated before "cap_nc" is written.
                if (target.mCapNcSwitch.isChecked()) {
                    target.mCapNcSwitch.setChecked(false);
                    AppSettings.putBoolean("cap_nc", false);
                } else {
                    target.mCapNcSwitch.setChecked(true);
                    AppSettings.putBoolean("cap_nc", true);
                }
            }
        });
        // These are display views that the activity fills in. They get no handlers here.
        target.mCapActionView = Utils.findRequiredViewAsType(source, R.id.cap_action, "field 'mCapActionView'", TextView.class);
        target.mSaveFormatView = Utils.findRequiredViewAsType(source, R.id.save_format, "field 'mSaveFormatView'", TextView.class);
        target.mSaveQualityView = Utils.findRequiredViewAsType(source, R.id.save_quality, "field 'mSaveQualityView'", TextView.class);
        target.mFormatView = Utils.findRequiredViewAsType(source, R.id.img_format, "field 'mFormatView'", ImageView.class);
        target.mCapNcSwitch = Utils.findRequiredViewAsType(source, R.id.view_capture_nc_switch, "field 'mCapNcSwitch'", Switch.class);
        target.mThumbSwitch = Utils.findRequiredViewAsType(source, R.id.thumb_switch, "field 'mThumbSwitch'", Switch.class);
        target.mSaveDirView = Utils.findRequiredViewAsType(source, R.id.save_dir, "field 'mSaveDirView'", TextView.class);
        target.mFilePrefixView = Utils.findRequiredViewAsType(source, R.id.file_prefix, "field 'mFilePrefixView'", TextView.class);
        target.mAutoCropView = Utils.findRequiredViewAsType(source, R.id.auto_crop, "field 'mAutoCropView'", TextView.class);
        target.mNewIndicator = Utils.findRequiredView(source, R.id.cap_new_indicator, "field 'mNewIndicator'");
        // The prefix, folder, thumbnail and auto-crop rows are not stored on the target; only this
        // binding holds them, for unbind.
        view = Utils.findRequiredView(source, R.id.file_prefix_layout, "method 'onFilePrefixLayoutClick'");
        viewFilePrefix = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Inflated without a parent because the dialog takes ownership of it through
                // setView.
                View content = target.getLayoutInflater().inflate(R.layout.file_prefix_dlg, null);
                EditText editText = (EditText) content.findViewById(android.R.id.edit);
                editText.setText(CapSettings.getFilePrefix());
                // Selecting the whole current prefix lets the first keystroke replace it.
                editText.setSelection(0, editText.getText().toString().length());
                View titleView = content.findViewById(android.R.id.title);
                // Both buttons get null listeners here. Any handling of the entered text is left
                // to the show listener, which receives the dialog, the edit field and the title
                // view.
                AlertDialog dialog = new AlertDialog.Builder(target, R.style.GestureDialogTheme).setView(content)
                        .setTitle(R.string.file_prefix).setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(android.R.string.cancel, null).create();
                // The same runnable instance is posted 30 ms after show and also given to the
                // dismiss listener, so both refer to one keyboard task.
                ScreenshotKeyboardRunnable keyboardRunnable = new ScreenshotKeyboardRunnable(target, editText);
                dialog.setOnDismissListener(new ScreenshotDismissListener(target, content, keyboardRunnable));
                dialog.setOnShowListener(new ScreenshotPrefixDialogListener(target, editText, dialog, titleView));
                dialog.show();
                editText.postDelayed(keyboardRunnable, 30L);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_dir_layout, "method 'onSaveDirLayoutClick'");
        viewSaveDir = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Without read access to external storage, the chooser is not opened. On API 23
                // and later the runtime permission is requested with request code 1, and the
                // answer arrives at the activity's permission callback under that code. Below API
                // 23 a missing permission does nothing, since Activity.requestPermissions exists
                // only from API 23.
                if (AppUtils.hasPermission(target, "android.permission.READ_EXTERNAL_STORAGE")) {
                    CapSettings.showFileChooser(target, new SaveDirCallback(target));
                } else if (Build.VERSION.SDK_INT >= 23) {
                    target.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_thumb, "method 'onShowThumbLayoutClick'");
        viewThumb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This works like the cap_nc row: the switch state decides, and "cap_show_thumb"
                // is written after the switch changes.
                if (target.mThumbSwitch.isChecked()) {
                    target.mThumbSwitch.setChecked(false);
                    AppSettings.putBoolean("cap_show_thumb", false);
                } else {
                    target.mThumbSwitch.setChecked(true);
                    AppSettings.putBoolean("cap_show_thumb", true);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_crop_layout, "method 'onAutoCropLayoutClick'");
        viewAutoCrop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The list is built fresh on each click. One AutoCropAdapter instance, an inner
                // class bound to target, serves as the data source, the row click listener and the
                // OK button listener, so all three share its state.
                ListView listView = new ClampedListView(target);
                listView.setDividerHeight(0);
                ScreenshotSettingsActivity.AutoCropAdapter adapter = target.new AutoCropAdapter();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
                new AlertDialog.Builder(target).setTitle(R.string.auto_crop).setView(listView)
                        .setPositiveButton(R.string.ok, adapter).setNegativeButton(android.R.string.cancel, null).create()
                        .show();
                // Opening the dialog clears the "new" mark for good: the flag is stored and the
                // indicator is hidden.
                AppSettings.putBoolean("cap_settings_red_cleared", true);
                target.mNewIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clears the target's fields and then removes each stored row's listener, so no view keeps a
     * listener that refers to target. A second call throws, because this.target is already null
     * after the first.
     */
    public void unbind() {
        ScreenshotSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCaptureSwitch = null;
        target.mCaptureSoundLayout = null;
        target.mCapActionLayout = null;
        target.mCapFormatLayout = null;
        target.mCapQualityLayout = null;
        target.mCapNcLayout = null;
        target.mCapActionView = null;
        target.mSaveFormatView = null;
        target.mSaveQualityView = null;
        target.mFormatView = null;
        target.mCapNcSwitch = null;
        target.mThumbSwitch = null;
        target.mSaveDirView = null;
        target.mFilePrefixView = null;
        target.mAutoCropView = null;
        target.mNewIndicator = null;
        viewCaptureSound.setOnClickListener(null);
        viewCaptureSound = null;
        viewCapAction.setOnClickListener(null);
        viewCapAction = null;
        viewSaveFormat.setOnClickListener(null);
        viewSaveFormat = null;
        viewSaveQuality.setOnClickListener(null);
        viewSaveQuality = null;
        viewCaptureNc.setOnClickListener(null);
        viewCaptureNc = null;
        viewFilePrefix.setOnClickListener(null);
        viewFilePrefix = null;
        viewSaveDir.setOnClickListener(null);
        viewSaveDir = null;
        viewThumb.setOnClickListener(null);
        viewThumb = null;
        viewAutoCrop.setOnClickListener(null);
        viewAutoCrop = null;
    }
}
