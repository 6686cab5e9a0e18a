/*
 * Settings screen for screenshots: populateViews copies the current values from PrefsStore and
 * CapSettings into the bound views, and runs at creation and again through refreshViews. When
 * permission request code 1 is granted, CapSettings.showFileChooser opens, and activity results
 * are passed back to CapSettings. The reset menu item asks for confirmation before handing off to
 * ScreenshotResetListener. AutoCropAdapter edits the auto-crop flags as an in-memory bit set and
 * writes them only when its dialog is confirmed.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.PrefsStore;
import app.lifecycle.SettingsBaseActivity;
import app.touch.modules.capture.settings.options.CaptureActionOptions;
import app.capture.overlay.CropHintUtil;
import app.capture.overlay.CapSettings;
import app.settings.listeners.SaveDirCallback;
import app.settings.listeners.ScreenshotResetListener;
import app.settings.listeners.SystemUiSettingsListener;
import app.settings.AppSettings;
import app.util.system.AppUtils;

/**
 * 截屏模块
 */
public class ScreenshotSettingsActivity extends SettingsBaseActivity {


    @BindView(R.id.capture_sound)
    public CompoundButton mCaptureSwitch;

    @BindView(R.id.fix_stickers)
    public Switch mCapNcSwitch;

    @BindView(R.id.corner_icon)
    public Switch mThumbSwitch;

    @BindView(R.id.format_icon)
    public ImageView mFormatView;

    @BindView(R.id.cap_action)
    public TextView mCapActionView;

    @BindView(R.id.save_format)
    public TextView mSaveFormatView;

    @BindView(R.id.save_quality)
    public TextView mSaveQualityView;

    @BindView(R.id.auto_crop)
    public TextView mAutoCropView;

    @BindView(R.id.save_dir)
    public TextView mSaveDirView;

    @BindView(R.id.cap_file_prefix)
    public TextView mFilePrefixView;

    @BindView(R.id.capture_volume)
    public View mCaptureSoundLayout;

    @BindView(R.id.new_indicator)
    public View mNewIndicator;

    @BindView(R.id.cap_action_layout)
    public View mCapActionLayout;

    @BindView(R.id.cap_format_layout)
    public View mCapFormatLayout;

    @BindView(R.id.cap_nc_layout)
    public View mCapNcLayout;

    @BindView(R.id.cap_quality_layout)
    public View mCapQualityLayout;



    /**
     * Static entry points for callers that hold an activity reference; both only forward to
     * instance methods.
     */
    public static void refreshViews(ScreenshotSettingsActivity activity) {
        activity.populateViews();
    }

    public static void updateFormatIcon(ScreenshotSettingsActivity activity, String format) {
        activity.setFormatIcon(format);
    }

    /**
     * Every value is read fresh from storage and nothing is cached in fields, so calling this
     * again fully resyncs the screen.
     */
    public final void populateViews() {
        mCaptureSwitch.setChecked(PrefsStore.getBooleanPref("capture_sound", false));
        mCapActionView.setText(CaptureActionOptions.getLabelRes(CapSettings.getAction()));
        String format = CapSettings.getSaveFormat();
        setFormatIcon(format);

        mSaveFormatView.setText(format);
        mSaveQualityView.setText(String.valueOf(CapSettings.getSaveQuality()));
        mCapNcSwitch.setChecked(PrefsStore.getBooleanPref("cap_nc", false));
        mThumbSwitch.setChecked(CapSettings.isThumbnailShown());
        mSaveDirView.setText(CapSettings.getSaveDir());
        mFilePrefixView.setText(CapSettings.getFilePrefix());
        mAutoCropView.setText(CropHintUtil.cropHintFor(CapSettings.getAutoCropMode()));
        // The marker stays visible until the "cap_settings_red_cleared" flag is true.
        mNewIndicator.setVisibility(PrefsStore.getBooleanPref("cap_settings_red_cleared", false) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only "JPEG", "PNG" and "WEBP" have icons; any other format returns early and leaves the
     * previous icon in place.
     */
    public final void setFormatIcon(String format) {
        int resId;
        switch (format) {
            case "JPEG":
                resId = R.drawable.ic_jpg;
                break;
            case "PNG":
                resId = R.drawable.ic_png;
                break;
            case "WEBP":
                resId = R.drawable.ic_webp;
                break;
            default:
                return;
        }
        mFormatView.setImageResource(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the directory picker are handled by CapSettings, not by this screen.
        CapSettings.onPickResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cap_settings);
        ButterKnife.bind(this);
        // The system-UI option is inflated from its stub only on API 23 and later; on older
        // versions it never enters the view tree.
        if (Build.VERSION.SDK_INT >= 23) {
            ViewStub stub = ((ViewStub) findViewById(R.id.stub_fix_systemui));
            stub.inflate().setOnClickListener(new SystemUiSettingsListener(this));
        }
        // Runs after binding, since populateViews writes to the bound fields.
        populateViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sr_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The reset only happens if the user confirms; cancel just dismisses the dialog. super is
        // still called, and its result returned, for every item.
        if (id == R.id.reset) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.reset_menu_settings_confirm)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new ScreenshotResetListener(this))
                    .create()
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 leads to the save-directory chooser, which opens only when the first
        // permission was granted; otherwise nothing happens.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CapSettings.showFileChooser(this, new SaveDirCallback(this));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Whichever view holds focus when window focus changes has the soft keyboard hidden from
        // it.
        View view = getCurrentFocus();
        if (view != null) {
            AppUtils.hideKeyboard(this, view.getWindowToken());
        }
    }

    /**
     * Caches a row's checkbox and badge so that recycled rows skip findViewById.
     */
    public static class AutoCropViewHolder {
        public View vipBadge;
        public CheckedTextView checkBox;
    }

    /**
     * Backs the auto-crop dialog list, with one row for each entry in
     * CropHintUtil.CROP_FLAG_VALUES; it serves as both the list's item-click listener and the
     * dialog's button listener.
     */
    public class AutoCropAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

        /**
         * Working copy of the auto-crop bit set, loaded from CapSettings at construction; it is
         * saved only by onClick with the positive button, so cancelling discards any edits.
         */
        public int autoCropFlags;


        public AutoCropAdapter() {
            super();
            autoCropFlags = CapSettings.getAutoCropMode();
        }

        @Override
        public int getCount() {
            return CropHintUtil.CROP_FLAG_VALUES.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            AutoCropViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_dlg_autocrop, parent,
                        false);

                holder = new AutoCropViewHolder();
                holder.checkBox = (CheckedTextView) convertView.findViewById(android.R.id.checkbox);
                holder.vipBadge = convertView.findViewById(R.id.vip);
                convertView.setTag(holder);
            } else {
                holder = (AutoCropViewHolder) convertView.getTag();
            }
            holder.checkBox.setText(CropHintUtil.CROP_HINT_STRINGS[i]);

            int flag = CropHintUtil.CROP_FLAG_VALUES[i];
            // A flag of 0 marks the row checked only when no bits are set; other rows are checked
            // when their bit is present, e.g. flags 5 checks the rows with flag 1 and flag 4.
            if (flag == 0) {
                holder.checkBox.setChecked(this.autoCropFlags == 0);
                holder.vipBadge.setVisibility(View.GONE);
            } else {
                holder.checkBox.setChecked((flag & this.autoCropFlags) != 0);
                holder.vipBadge.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The holder's checkbox is preferred; the findViewById lookup covers a row whose tag
            // holds no holder.
            AutoCropViewHolder holder = (AutoCropViewHolder) view.getTag();
            CheckedTextView checkBox = holder != null ? holder.checkBox : null;
            if (checkBox == null) {
                checkBox = (CheckedTextView) view.findViewById(android.R.id.checkbox);
            }
            if (checkBox != null) {
                int flag = CropHintUtil.CROP_FLAG_VALUES[position];
                int oldFlags = this.autoCropFlags;
                // Choosing the 0 row clears every bit; other rows toggle their checkbox and copy
                // its state into their bit, e.g. flags 5 and a checked row with flag 4 becomes
                // unchecked, giving 5 & ~4 = 1.
                if (flag == 0) {
                    this.autoCropFlags = 0;
                } else {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    if (checkBox.isChecked()) {
                        this.autoCropFlags |= flag;
                    } else {
                        this.autoCropFlags &= ~flag;
                    }

                }
                // Rows are redrawn only when the flags changed; this also updates the 0 row, which
                // becomes checked once the last bit is cleared.
                if (oldFlags != this.autoCropFlags) {
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button applies the edits: both the summary text and the
            // "cap_auto_crop" setting get the new flags.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mAutoCropView.setText(CropHintUtil.cropHintFor(this.autoCropFlags));
                AppSettings.putIntSetting("cap_auto_crop", this.autoCropFlags);
            }
        }
    }
}
