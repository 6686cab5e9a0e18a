/*
 * Connects FloatIconSettingsActivity to its layout. The constructor finds each required view,
 * stores the ones the activity uses in its fields, and attaches a debounced click handler to each
 * settings row. A row click opens another screen, opens a choice dialog whose listener saves the
 * pick, or flips a stored boolean together with its switch. The row views are also kept in this
 * object's fields, so unbind can detach their listeners and clear every reference; unbind may run
 * only once.
 */
package com.briviren.torderia.ui;

import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.torderia.app.TouchService;
import com.briviren.torderia.cn.R;

import app.dialog.DialogUtils;
import app.lifecycle.PrefsStore;
import app.dialog.AlertDialogParams;
import app.popup.WindowTypes;
import app.screenrecord.recorder.RecordSettings;
import app.settings.AppSettings;
import app.settings.listeners.SrNeverShowDismissListener;
import app.settings.listeners.DoubleClickTimeoutClickListener;
import app.settings.listeners.TapActionClickListener;
import app.settings.listeners.DoubleActionClickListener;
import app.settings.listeners.LongClickActionClickListener;
import app.popup.DeviceCapabilities;
import app.menu.ActionType;
import app.menu.DoubleClickTimeoutOptions;
import app.chooser.TouchSettings;
import app.chooser.FloatDotManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FloatIconSettingsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    public FloatIconSettingsActivity target;

    /**
     * These row views are kept only so that unbind can remove their click listeners.
     */
    public View dotStyleLayoutView;
    public View touchFeedbackLayoutView;
    public View doubleActionLayoutView;
    public View longActionLayoutView;
    public View appSwitchLayoutView;
    public View timeoutLayoutView;
    public View tapActionLayoutView;
    public View dragHideLayoutView;

    public FloatIconSettingsActivity_ViewBinding(final FloatIconSettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field and method from the description
        // string when the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.layout_dot_style, "field 'mDotStyleLayout' and method 'onDotLayoutClick'");
        target.mDotStyleLayout = view;
        dotStyleLayoutView = view;
        // DebouncingOnClickListener ignores further clicks until its pending reset runs on the
        // main thread, so rapid taps don't open a screen or dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                DotStyleSettingActivity.start(target);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_touch_feedback, "field 'mTouchFeedbackLayout' and method 'onTouchFeedbackLayoutClick'");
        target.mTouchFeedbackLayout = view;
        touchFeedbackLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Each click builds a new adapter, which reads the saved feedback mask when
                // constructed, so the dialog always starts from the stored value. The adapter
                // serves as list adapter, item listener and OK listener; cancel has no listener
                // and leaves the setting unchanged.
                ListView listView = new ListView(target);
                listView.setDividerHeight(0);
                FloatIconSettingsActivity.FeedbackAdapter adapter = target.new FeedbackAdapter();
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
                new AlertDialog.Builder(target).setTitle(R.string.touch_feedback).setView(listView)
                        .setPositiveButton(android.R.string.ok, adapter).setNegativeButton(android.R.string.cancel, null)
                        .create().show();
            }
        });
        // findRequiredViewAsType also checks the view's type and throws a described error when it
        // does not match the field.
        target.mLongClickActionTitle = Utils.findRequiredViewAsType(source, R.id.long_click_action, "field 'mLongClickActionTitle'", TextView.class);
        target.mTapActionTitle = Utils.findRequiredViewAsType(source, R.id.tap_action, "field 'mTapActionTitle'", TextView.class);
        target.mDoubleActionTitle = Utils.findRequiredViewAsType(source, R.id.double_click_action, "field 'mDoubleActionTitle'", TextView.class);
        target.mDotFeedback = Utils.findRequiredViewAsType(source, R.id.dot_feedback, "field 'mDotFeedback'", TextView.class);
        target.mAppSwitch = Utils.findRequiredViewAsType(source, R.id.view_app_switch, "field 'mAppSwitch'", CompoundButton.class);
        target.mDragHideSwitch = Utils.findRequiredViewAsType(source, R.id.drag_hide_switch, "field 'mDragHideSwitch'", CompoundButton.class);
        target.mTimeoutView = Utils.findRequiredViewAsType(source, R.id.double_click_timeout, "field 'mTimeoutView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.layout_doubleclick_timeout, "method 'onTimeoutClick'");
        timeoutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                float timeout = TouchSettings.getDoubleClickTimeout();
                // binarySearch returns the matching index only if timeouts is sorted ascending and
                // contains exactly the stored float; otherwise it returns a negative value, which
                // is passed on as checkedItem.
                int checked = Arrays.binarySearch(DoubleClickTimeoutOptions.timeouts, timeout);
                DoubleClickTimeoutClickListener listener = new DoubleClickTimeoutClickListener(target);
                AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.newBuilder();
                builder.title = target.getString(R.string.doubleclick_timeout);
                // Labels for the timeout choices are built once and cached.
                if (DoubleClickTimeoutOptions.timeoutLabels == null) {
                    float[] timeouts = DoubleClickTimeoutOptions.timeouts;
                    DoubleClickTimeoutOptions.timeoutLabels = new String[timeouts.length];
                    int i = 0;
                    for (float value : timeouts) {
                        DoubleClickTimeoutOptions.timeoutLabels[i] = DoubleClickTimeoutOptions.formatTimeout(value);
                        i++;
                    }
                }
                // The labels have the same indexes as timeouts, so the index found by binarySearch
                // marks the label of the current timeout.
                builder.items = DoubleClickTimeoutOptions.timeoutLabels;
                builder.checkedItem = checked;
                builder.itemListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                DialogUtils.showChoiceDialog(target, builder.build());
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_app_switch, "method 'onAppSwitchClick'");
        appSwitchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The switch's current state sets the direction: a checked switch means the user
                // is turning the dot off.
                if (target.mAppSwitch.isChecked()) {
                    AppSettings.putBooleanSetting("app_switch", false);
                    target.mAppSwitch.setChecked(false);
                    // Turning the dot off saves false before it hides the dot with an animation.
                    FloatDotManager.Holder.INSTANCE.hideDotAnimated(null);
                    // If shake-stop for recording was off, it is switched on and a tip is shown
                    // unless sr_never_show_3 is set. The tip's checkbox starts checked, and
                    // SrNeverShowDismissListener is given that checkbox for when the dialog
                    // closes.
                    if (!RecordSettings.isShakeStopEnabled()) {
                        AppSettings.putBooleanSetting("shake_stop_sr", true);
                        if (!PrefsStore.getBooleanPref("sr_never_show_3", false)) {
                            View content = LayoutInflater.from(target).inflate(R.layout.cb_confirm_dlg, null);
                            ((TextView) content.findViewById(android.R.id.content)).setText(R.string.sr_hide_dots_tip2);
                            CheckBox checkBox = (CheckBox) content.findViewById(android.R.id.checkbox);
                            checkBox.setChecked(true);
                            AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.newBuilder();
                            builder.style = 3;
                            builder.closeListener = new SrNeverShowDismissListener(target, checkBox);
                            builder.title = target.getString(R.string.tip);
                            builder.customView = content;
                            builder.positiveText = target.getString(R.string.boot_guide_btn_got);
                            DialogUtils.showDialog(target, builder.build());
                        }
                    }
                } else {
                    // Turning the dot on shows the permission guide when both the device check and
                    // its stored hide flag are true, and that flag is then cleared; it also shows
                    // the guide when the app cannot draw overlays.
                    if (DeviceCapabilities.isVivo() && PrefsStore.getBooleanPref("vivo_float_hide", false)) {
                        target.showFloatPermissionGuide();
                        AppSettings.putBooleanSetting("vivo_float_hide", false);
                    } else if (!WindowTypes.canDrawOverlays(target.getApplicationContext())) {
                        target.showFloatPermissionGuide();
                    }
                    // The guide does not block: the setting is saved, the dot is shown and
                    // TouchService is started at once, whether or not permission has been granted
                    // yet.
                    AppSettings.putBooleanSetting("app_switch", true);
                    FloatDotManager.Holder.INSTANCE.showDotSafely();
                    target.mAppSwitch.setChecked(true);
                    TouchService.start(target);
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_drag_hide, "method 'onDragHideClick'");
        dragHideLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The direction comes from the stored setting, not from the switch, and the switch
                // is then set to match the new stored value.
                if (TouchSettings.isDragHide()) {
                    AppSettings.putBooleanSetting("drag_hide", false);
                    target.mDragHideSwitch.setChecked(false);
                } else {
                    AppSettings.putBooleanSetting("drag_hide", true);
                    target.mDragHideSwitch.setChecked(true);
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_dot_tab_action, "method 'onTapActionLayoutClick'");
        tapActionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The dialog offers the visible actions; checked is the position of the stored tap
                // action, or 0 when that action is not in the list.
                List<ActionType> actions = ActionType.getVisibleActions();
                ActionType current = ActionType.valueOf(TouchSettings.getDotTapAction());
                int checked = 0;
                for (int i = 0; i < actions.size(); i++) {
                    if (current == actions.get(i)) {
                        checked = i;
                        break;
                    }
                }
                // labels is parallel to actions, and both go to the listener so that a picked
                // index maps back to its ActionType.
                CharSequence[] labels = new CharSequence[actions.size()];
                for (int i = 0; i < actions.size(); i++) {
                    labels[i] = target.getString(actions.get(i).labelRes);
                }
                new AlertDialog.Builder(target)
                        .setSingleChoiceItems(labels, checked, new TapActionClickListener(target, actions, labels))
                        .setTitle(R.string.click).setNegativeButton(android.R.string.cancel, null).create().show();
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_dot_doubleclick_action, "method 'onDoubleClickLayoutClick'");
        doubleActionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                List<ActionType> actions = ActionType.getVisibleActions();
                // Same pattern as the tap row, using the stored double-click action and
                // DoubleActionClickListener.
                ActionType current = ActionType.valueOf(TouchSettings.getDotDoubleAction());
                int checked = 0;
                for (int i = 0; i < actions.size(); i++) {
                    if (current == actions.get(i)) {
                        checked = i;
                        break;
                    }
                }
                CharSequence[] labels = new CharSequence[actions.size()];
                for (int i = 0; i < actions.size(); i++) {
                    labels[i] = target.getString(actions.get(i).labelRes);
                }
                new AlertDialog.Builder(target)
                        .setSingleChoiceItems(labels, checked, new DoubleActionClickListener(target, actions, labels))
                        .setTitle(R.string.double_click).setNegativeButton(android.R.string.cancel, null).create()
                        .show();
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_dot_action, "method 'onLongClickLayoutClick'");
        longActionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Long click offers every action except "to top", and auto click only from API 24 on.
                ArrayList<ActionType> actions = new ArrayList<>(ActionType.values().length - 1);
                // The list is built from all ActionType constants in declaration order rather than
                // from getVisibleActions, and that order is the order of the dialog's items.
                for (ActionType type : ActionType.values()) {
                    if (type != ActionType.TO_TOP && (type != ActionType.AUTO_CLICK || Build.VERSION.SDK_INT >= 24)) {
                        actions.add(type);
                    }
                }
                // checked falls back to 0 when the stored long action was filtered out of the
                // list.
                ActionType current = ActionType.valueOf(TouchSettings.getDotLongAction());
                int checked = 0;
                for (int i = 0; i < actions.size(); i++) {
                    if (current == actions.get(i)) {
                        checked = i;
                        break;
                    }
                }
                CharSequence[] labels = new CharSequence[actions.size()];
                for (int i = 0; i < actions.size(); i++) {
                    labels[i] = target.getString(actions.get(i).labelRes);
                }
                new AlertDialog.Builder(target)
                        .setSingleChoiceItems(labels, checked, new LongClickActionClickListener(target, actions, labels))
                        .setTitle(R.string.long_click).setNegativeButton(android.R.string.cancel, null).create().show();
            }
        });
    }

    @Override
    public void unbind() {
        FloatIconSettingsActivity target = this.target;
        // A second unbind finds target null and throws, so unbind must be called exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The activity's view fields are cleared first; then each row's listener is removed so the
        // views no longer hold the anonymous listeners, which reference target.
        target.mDotStyleLayout = null;
        target.mTouchFeedbackLayout = null;
        target.mLongClickActionTitle = null;
        target.mTapActionTitle = null;
        target.mDoubleActionTitle = null;
        target.mDotFeedback = null;
        target.mAppSwitch = null;
        target.mDragHideSwitch = null;
        target.mTimeoutView = null;
        dotStyleLayoutView.setOnClickListener(null);
        dotStyleLayoutView = null;
        touchFeedbackLayoutView.setOnClickListener(null);
        touchFeedbackLayoutView = null;
        timeoutLayoutView.setOnClickListener(null);
        timeoutLayoutView = null;
        appSwitchLayoutView.setOnClickListener(null);
        appSwitchLayoutView = null;
        dragHideLayoutView.setOnClickListener(null);
        dragHideLayoutView = null;
        tapActionLayoutView.setOnClickListener(null);
        tapActionLayoutView = null;
        doubleActionLayoutView.setOnClickListener(null);
        doubleActionLayoutView = null;
        longActionLayoutView.setOnClickListener(null);
        longActionLayoutView = null;
    }
}
