/*
 * Settings screen for the floating dot. It shows the stored tap, double-click and long-click
 * actions, touch feedback, double-click timeout, app switch and drag-hide state, and saves changes
 * made through dialogs. onCreate fills the bound views from TouchSettings and PrefsStore, and
 * onActivityResult stores an app picked in another activity for one of the three gestures.
 * FeedbackAdapter runs a multi-choice list over the parallel feedbackLabels and feedbackFlags
 * arrays and keeps its own bit mask until the positive button saves it. showFloatPermissionGuide
 * keeps its dialog in permissionDialog so that repeated calls don't stack copies.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.PrefsStore;
import app.dialog.AlertDialogParams;
import app.lifecycle.SettingsBaseActivity;
import app.popup.DeviceCapabilities;
import app.popup.WindowTypes;
import app.settings.AppSettings;
import app.settings.listeners.NeverDoubleTipCheckListener;
import app.action.ActionHelper;
import app.menu.ActionType;
import app.menu.DoubleClickTimeoutOptions;
import app.chooser.TouchSettings;
import app.util.system.AppUtils;
import app.dialog.DialogUtils;
import app.util2.ViewStringUtils;

public class FloatIconSettingsActivity extends SettingsBaseActivity {
    @BindView(R.id.long_click_action)
    public TextView mLongClickActionTitle;
    @BindView(R.id.tap_action)
    public TextView mTapActionTitle;
    @BindView(R.id.double_click_action)
    public TextView mDoubleActionTitle;
    @BindView(R.id.dot_feedback)
    public TextView mDotFeedback;
    @BindView(R.id.double_click_timeout)
    public TextView mTimeoutView;
    @BindView(R.id.layout_dot_style)
    public View mDotStyleLayout;
    @BindView(R.id.layout_touch_feedback)
    public View mTouchFeedbackLayout;
    @BindView(R.id.view_app_switch)
    public CompoundButton mAppSwitch;
    @BindView(R.id.drag_hide_switch)
    public CompoundButton mDragHideSwitch;
    /**
     * Last guide dialog shown by showFloatPermissionGuide, null until the first call; a new guide
     * opens only when this one is no longer showing.
     */
    public AlertDialog permissionDialog;
    /**
     * Filled in onCreate in the same order as feedbackFlags, so index i labels the bit at
     * feedbackFlags[i]; FeedbackAdapter reads it, so the adapter must not be used before onCreate
     * has run.
     */
    public CharSequence[] feedbackLabels;
    // Bit flags matching feedbackLabels; 0 stands for "no feedback".
    public static final int[] feedbackFlags = {1, 2, 4, 0};

    public static void showDoubleClickTipDialog(final FloatIconSettingsActivity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.cb_confirm_dlg, null);
        ((TextView) content.findViewById(android.R.id.content)).setText(R.string.double_click_tip);

        CheckBox checkBox = (CheckBox) content.findViewById(android.R.id.checkbox);
        // The listener is attached before setChecked(false), so it sees that call only if the
        // inflated checkbox started checked, because CompoundButton reports only real state
        // changes.
        checkBox.setOnCheckedChangeListener(new NeverDoubleTipCheckListener(activity));
        checkBox.setChecked(false);

        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.newBuilder();
        builder.style = 3;
        builder.title = activity.getString(R.string.tip);
        builder.customView = content;
        builder.positiveText = activity.getString(R.string.boot_guide_btn_got);

        DialogUtils.showDialog(activity, builder.build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dot_style_settings);
        ButterKnife.bind(this);

        feedbackLabels = new CharSequence[]{getString(R.string.click), getString(R.string.long_click),
                getString(R.string.double_click), getString(R.string.close)};

        ActionType appAction = ActionType.APP;

        mAppSwitch.setChecked(TouchSettings.isAppSwitchEnabled());

        // Enum.valueOf throws IllegalArgumentException if the stored string is not the exact name
        // of an ActionType constant, so every stored action must be written with name().
        ActionType action = ActionType.valueOf(TouchSettings.getDotLongAction());
        if (action == appAction) {
            // For an app action the title shows the label of the stored component; if no label is
            // found, the title keeps the text it had from the layout.
            String app = PrefsStore.getStringPref("long_click_app", null);
            CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), app);
            if (label != null) {
                mLongClickActionTitle.setText(label);
            }
        } else {
            mLongClickActionTitle.setText(action.labelRes);
        }

        action = ActionType.valueOf(TouchSettings.getDotTapAction());
        if (action == appAction) {
            // The tap app is read through TouchSettings, while the long-click and double-click
            // apps are read from the preferences under their own keys.
            String app = TouchSettings.getClickAction();
            CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), app);
            if (label != null) {
                mTapActionTitle.setText(label);
            }
        } else {
            mTapActionTitle.setText(action.labelRes);
        }

        action = ActionType.valueOf(TouchSettings.getDotDoubleAction());
        if (action == appAction) {
            String app = PrefsStore.getStringPref("double_click_app", null);
            CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), app);
            if (label != null) {
                mDoubleActionTitle.setText(label);
            }
        } else {
            mDoubleActionTitle.setText(action.labelRes);
        }

        // Within onCreate this local int hides the static feedbackFlags array; it holds the saved
        // bit mask, which describeTriggers turns into readable text.
        int feedbackFlags = TouchSettings.getDotFeedback();
        mDotFeedback.setText(AppSettings.describeTriggers(getApplicationContext(), feedbackFlags));

        float timeout = TouchSettings.getDoubleClickTimeout();
        mTimeoutView.setText(DoubleClickTimeoutOptions.formatTimeout(timeout));

        mDragHideSwitch.setChecked(TouchSettings.isDragHide());
    }

    /**
     * Does nothing if the activity is finishing or a guide is already on screen, so repeated calls
     * show at most one guide.
     */
    public final void showFloatPermissionGuide() {
        if (isFinishing()) {
            return;
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        View content = getLayoutInflater().inflate(R.layout.dlg_float_permission_guide, null);
        // The dialog is not cancelable, so back or a touch outside leaves it open; only the close
        // and grant buttons dismiss it.
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.BaseDlg)
                .setCancelable(false)
                .setView(content)
                .create();
        content.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logFloatGuideClose();
                ad.dismiss();
                // On API 26 with a restricted ROM the activity stays open after close; in every
                // other case closing the guide also finishes the activity.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && DeviceCapabilities.isRestrictedRom()) {
                    return;
                }
                finish();
            }
        });
        content.findViewById(R.id.grant_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request starts before the dialog is dismissed, and the confirm
                // event is logged last.
                WindowTypes.requestPermission(FloatIconSettingsActivity.this);
                ad.dismiss();
                AppUtils.logFloatGuideConfirm();
            }
        });
        ad.show();
        ActionHelper.trackEvent("float_guide_show", null);
        // Stored only after show(), so the isShowing check at the top applies to the next call.
        permissionDialog = ad;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The do/while(false) is a block that break leaves at the first failed check, so nothing
        // is stored for a cancelled result, missing data, an unknown request code or a missing pkg
        // or clz extra.
        do {
            if (resultCode != RESULT_OK || data == null) {
                break;
            }
            if (requestCode != 1 && requestCode != 2 && requestCode != 3) {
                break;
            }
            String pkgName = data.getStringExtra("pkg");
            String clzName = data.getStringExtra("clz");
            if (pkgName == null || clzName == null) {
                break;
            }
            // The component has the form pkg/clz; for pkg "p" and clz "p.Main" it is "p/p.Main",
            // the same form later passed to getActivityLabel.
            String component = ViewStringUtils.concatThreeStrings(pkgName,"/",clzName);
            // Request code 1 is the tap gesture, 2 double click and 3 long click. Each branch
            // stores APP as the action and saves the component before it looks up a label, so the
            // choice is kept even when no label is found.
            if (requestCode == 1) {
                AppSettings.putStringSetting("dot_tap_action", ActionType.APP.name());
                AppSettings.putStringSetting("click_app", component);
                CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), component);
                if (label != null) {
                    mTapActionTitle.setText(label);
                }
            } else if (requestCode == 2) {
                AppSettings.putStringSetting("dot_double_action", ActionType.APP.name());
                AppSettings.putStringSetting("double_click_app", component);
                CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), component);
                if (label != null) {
                    mDoubleActionTitle.setText(label);
                }
            } else if (requestCode == 3) {
                AppSettings.putStringSetting("dot_long_action", ActionType.APP.name());
                AppSettings.putStringSetting("long_click_app", component);
                CharSequence label = AppUtils.getActivityLabel(getApplicationContext(), component);
                if (label != null) {
                    mLongClickActionTitle.setText(label);
                }
            }
        } while (false);
    }


    /**
     * Acts as list adapter, item click listener and positive-button listener for one feedback
     * dialog; the binding creates a new instance each time the feedback row is clicked.
     */
    public class FeedbackAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
        /**
         * Starts from the saved mask and changes only in memory, so cancelling the dialog discards
         * edits and only the positive button writes them.
         */
        public int selectFlags = TouchSettings.getDotFeedback();

        @Override
        public int getCount() {
            return feedbackLabels.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView v = null;
            // The list may pass a reused row as convertView, so text and checked state are set on
            // every call, not only after inflating.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_dlg_dot_feedback, parent, false);
                v = (CheckedTextView) convertView;
            } else {
                v = (CheckedTextView) convertView;
            }
            v.setText(feedbackLabels[position]);
            // The no-feedback row is checked only when the mask is 0, and every other row follows
            // its own bit. For example, mask 3 checks click (1) and long click (2) and leaves
            // double click (4) and close unchecked.
            if (feedbackFlags[position] == 0) {
                v.setChecked(selectFlags == 0);
            } else {
                v.setChecked((feedbackFlags[position] & selectFlags) != 0);
            }
            return convertView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button saves; the summary text is refreshed from the same mask
            // that is then written under dot_feedback.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mDotFeedback.setText(AppSettings.describeTriggers(getApplicationContext(), selectFlags));
                AppSettings.putIntSetting("dot_feedback", selectFlags);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CheckedTextView ctv = ((CheckedTextView) view);
            int f = feedbackFlags[position];
            int old = selectFlags;
            // The "no feedback" item clears all flags, the others toggle their own bit.
            if (f == 0) {
                selectFlags = 0;
            } else {
                // The clicked view is toggled directly, and its new state decides whether the bit
                // is set or cleared; for example, mask 5 with the long-click row (2) unchecked
                // becomes 7.
                ctv.setChecked(!ctv.isChecked());
                if (ctv.isChecked()) {
                    selectFlags |= f;
                } else {
                    selectFlags &= ~f;
                }
            }
            // All rows must be redrawn when picking no feedback clears the other rows, and when a
            // bit change has to check or uncheck the no-feedback row; an unchanged mask skips the
            // redraw.
            if (old != selectFlags) {
                notifyDataSetChanged();
            }
        }
    }
}
