/*
 * Binds the notification settings views into the activity's fields, wires four click handlers, and
 * undoes all of it on unbind. The constructor looks up each view by id and keeps the clickable
 * ones in its own fields so that unbind can detach their listeners. The handlers read and write
 * the activity's iconTint, showLabel, adapter and switches, and save toggles through AppSettings.
 */
package com.briviren.torderia.notification;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.lib.cap.CircleView;
import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import app.colorpicker.listener.ColorPickerDialog;
import app.menu.ActionType;
import app.misc.AppHelper;
import app.notification.ui.NotificationColorListener;
import app.notification.ui.QuickActionClickListener;
import app.settings.AppSettings;

import java.util.ArrayList;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
    public NotificationSettingsActivity target;

    /**
     * These four views are kept only so that unbind can clear their listeners.
     */
    public View quickLayout;

    public View circleColorView;

    public View switchLayoutView;

    public View showLabelLayoutView;

    public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target, View source) {
        this.target = target;

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", RecyclerView.class);
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_show_nc, "field 'mSwitch'", CompoundButton.class);
        target.mTitleSwitch = Utils.findRequiredViewAsType(source, R.id.cb_show_title, "field 'mTitleSwitch'", CompoundButton.class);
        View quickLayoutView = Utils.findRequiredView(source, R.id.quick_layout, "field 'mQuickLayout' and method 'onQuickLayoutClick'");
        target.mQuickLayout = quickLayoutView;
        this.quickLayout = quickLayoutView;
        // Each handler is a DebouncingOnClickListener, which suppresses rapid repeat clicks.
        quickLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = target;
                // The capacity is only a size hint; the filter below may drop several types.
                ArrayList<ActionType> types = new ArrayList<>(ActionType.values().length - 1);
                ActionType[] values = ActionType.values();
                for (ActionType type : values) {
                    // Leaves out TO_TOP, BACK, NOTIFICATION and both volume actions, and also
                    // AUTO_CLICK below API 24.
                    if (type != ActionType.TO_TOP && (type != ActionType.AUTO_CLICK || Build.VERSION.SDK_INT >= 24)
                            && type != ActionType.BACK && type != ActionType.NOTIFICATION
                            && type != ActionType.VOLUME_DOWN && type != ActionType.VOLUME_UP) {
                        types.add(type);
                    }
                }
                // The current action is preselected; if it was filtered out, the first choice
                // stays checked.
                ActionType current = ActionType.valueOf(AppHelper.getQuickActionDefault());
                int checked = 0;
                for (int j = 0; j < types.size(); j++) {
                    if (current == types.get(j)) {
                        checked = j;
                        break;
                    }
                }
                CharSequence[] labels = new CharSequence[types.size()];
                for (int i = 0; i < types.size(); i++) {
                    labels[i] = activity.getString(types.get(i).labelRes);
                }
                // QuickActionClickListener gets the types and labels in the same order, so one
                // index selects both.
                new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(labels, checked, new QuickActionClickListener(activity, types, labels))
                        .setTitle(R.string.nc_quick).setNegativeButton(android.R.string.cancel, null).create().show();
            }
        });
        target.mLineView = Utils.findRequiredView(source, R.id.line, "field 'mLineView'");
        target.mQuickActionView = Utils.findRequiredViewAsType(source, R.id.quick_action, "field 'mQuickActionView'", TextView.class);
        View colorView = Utils.findRequiredView(source, R.id.circle_color, "field 'mCircleView' and method 'onColorLayoutClick'");
        // The view is looked up once and then cast, so the same object is both the CircleView
        // field and the click target.
        target.mCircleView = Utils.castView(colorView, R.id.circle_color, "field 'mCircleView'", CircleView.class);
        this.circleColorView = colorView;
        colorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = target;
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
                // The picker opens on the current tint, and NotificationColorListener handles the
                // chosen color.
                builder.initialColor = activity.iconTint;
                ColorPickerDialog dialog = builder.build();
                dialog.callback = new NotificationColorListener(activity);
                dialog.show(activity.getFragmentManager(), null);
            }
        });
        target.mProView = Utils.findRequiredView(source, R.id.vip, "field 'mProView'");
        this.switchLayoutView = Utils.findRequiredView(source, R.id.switch_layout, "method 'onSwitchLayoutClick'");
        this.switchLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = target;
                // The new state comes from the stored setting rather than the switch, so each
                // click brings the two back into step.
                if (AppSettings.isShowNotification()) {
                    AppSettings.putBoolean("show_nc", false);
                    activity.mSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("show_nc", true);
                    activity.mSwitch.setChecked(true);
                }
            }
        });
        this.showLabelLayoutView = Utils.findRequiredView(source, R.id.layout_show_label, "method 'onShowLabelLayoutClick'");
        this.showLabelLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NotificationSettingsActivity activity = target;
                // showLabel is flipped on the activity as well as in settings, because item
                // holders read the field when they bind.
                if (activity.showLabel) {
                    AppSettings.putBoolean("nc_show_item_label", false);
                    activity.showLabel = false;
                    activity.mTitleSwitch.setChecked(false);
                } else {
                    AppSettings.putBoolean("nc_show_item_label", true);
                    activity.showLabel = true;
                    activity.mTitleSwitch.setChecked(true);
                }
                RecyclerView.Adapter adapter = activity.adapter;
                if (adapter != null) {
                    // redraw the items with the new label setting
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Throws on a second call; otherwise it nulls every bound activity field and removes the four
     * click listeners.
     */
    @Override
    public void unbind() {
        NotificationSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGridView = null;
        target.mSwitch = null;
        target.mTitleSwitch = null;
        target.mQuickLayout = null;
        target.mLineView = null;
        target.mQuickActionView = null;
        target.mCircleView = null;
        target.mProView = null;
        quickLayout.setOnClickListener(null);
        quickLayout = null;
        circleColorView.setOnClickListener(null);
        circleColorView = null;
        switchLayoutView.setOnClickListener(null);
        switchLayoutView = null;
        showLabelLayoutView.setOnClickListener(null);
        showLabelLayoutView = null;
    }
}
