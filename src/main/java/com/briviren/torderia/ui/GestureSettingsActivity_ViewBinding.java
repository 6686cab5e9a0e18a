/*
 * Binds GestureSettingsActivity's switch, left and right title views and ad container into its
 * fields, and wires four rows. The tip row opens the cancelable guide and the switch row toggles
 * the stored gesture flag. The left and right rows open the action chooser for slots 1 and 2. The
 * bottom row is not wired here. Row views are kept only so unbind can detach their listeners, and
 * unbind works once.
 */
package com.briviren.torderia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.settings.AppSettings;
import app.settings.listeners.GestureResetRunnable;
import app.ui.handlers.GestureActions;
import app.settings.listeners.GestureStartRunnable;

public class GestureSettingsActivity_ViewBinding implements Unbinder {
    public GestureSettingsActivity target;
    public View gesTipView;
    public View layoutGesSwitch;
    public View layoutLeftGes;
    public View layoutRightGes;

    public GestureSettingsActivity_ViewBinding(GestureSettingsActivity target, View source) {
        this.target = target;

        target.mGestureSwitch = Utils.findRequiredViewAsType(source, R.id.ges_switch, "field 'mGestureSwitch'", CompoundButton.class);
        target.mLeftGesTitle = Utils.findRequiredViewAsType(source, R.id.left_ges, "field 'mLeftGesTitle'", TextView.class);
        target.mRightGesTitle = Utils.findRequiredViewAsType(source, R.id.right_ges, "field 'mRightGesTitle'", TextView.class);
        target.mAd1Container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAd1Container'", ViewGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ges_tip, "method 'onGesTipClick'");
        gesTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showGuideDialog(true);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_ges_switch, "method 'onGesLayoutClick'");
        layoutGesSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Flips "ges_enable" from the current GestureActions value and updates the switch.
                // It then posts a runnable built with the activity, which runs after this click
                // has finished rather than inside it.
                if (GestureActions.isGestureEnabled()) {
                    AppSettings.putBooleanSetting("ges_enable", false);
                    target.mGestureSwitch.setChecked(false);
                    target.mGestureSwitch.post(new GestureStartRunnable(target));
                } else {
                    AppSettings.putBooleanSetting("ges_enable", true);
                    target.mGestureSwitch.setChecked(true);
                    target.mGestureSwitch.post(new GestureResetRunnable(target));
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_left_ges, "method 'onLeftGesClick'");
        layoutLeftGes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Slot numbers must match those in showActionChooser and onActivityResult: 1 is
                // left, 2 is right.
                target.showActionChooser(1);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_right_ges, "method 'onRightGesClick'");
        layoutRightGes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showActionChooser(2);
            }
        });
    }

    @Override
    public void unbind() {
        GestureSettingsActivity target = this.target;
        // A second call throws; target is cleared before the views so the binding counts as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGestureSwitch = null;
        target.mLeftGesTitle = null;
        target.mRightGesTitle = null;
        target.mAd1Container = null;
        // Detaching each listener drops its hold on the activity, which every anonymous listener
        // here captures.
        gesTipView.setOnClickListener(null);
        gesTipView = null;
        layoutGesSwitch.setOnClickListener(null);
        layoutGesSwitch = null;
        layoutLeftGes.setOnClickListener(null);
        layoutLeftGes = null;
        layoutRightGes.setOnClickListener(null);
        layoutRightGes = null;
    }
}
