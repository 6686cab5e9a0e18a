/*
 * Binds FloatMenuSettingsActivity's two switches, long-click text view and ad container from the
 * inflated source view into the activity's fields. It also attaches click handlers to six setting
 * rows. Two rows toggle a stored boolean and mirror it on the matching switch, one opens a
 * single-choice dialog for the long-click type, and three start other settings screens. The row
 * views are kept in fields only so unbind can detach their listeners. The constructor runs before
 * unbind, and unbind works once.
 */
package com.briviren.torderia.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.page.PageSettingsActivity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.util.AppUtils;
import app.dialog.AlertDialogParams;
import app.ui.display.IntentUtils;
import app.settings.listeners.LongClickTypeClickListener;
import app.chooser.TouchSettings;
import app.settings.AppSettings;

public class FloatMenuSettingsActivity_ViewBinding implements Unbinder {
    public FloatMenuSettingsActivity target;
    /**
     * Row views, each assigned once in the constructor and kept only so unbind can remove their
     * click listeners.
     */
    public View longClickLayout;
    public View stablePosLayout;
    public View showLabelLayout;
    public View menuStyleLayout;
    public View menuLayoutLayout;
    public View pageSettingsLayout;

    public FloatMenuSettingsActivity_ViewBinding(FloatMenuSettingsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has the wrong type, so a layout change breaks at bind time instead of leaving a null
        // field.
        target.mStablePosSwitch = Utils.findRequiredViewAsType(source, R.id.stable_pos_switch, "field 'mStablePosSwitch'", CompoundButton.class);
        target.mShowTitleSwitch = Utils.findRequiredViewAsType(source, R.id.show_label_switch, "field 'mShowTitleSwitch'", CompoundButton.class);
        target.mAd1Container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAd1Container'", ViewGroup.class);
        target.mLongClickView = Utils.findRequiredViewAsType(source, R.id.longclick, "field 'mLongClickView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_longclick, "method 'onLongClickLayoutClick'");
        longClickLayout = view;
        // The debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a quick double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Preselect the entry that matches the current long-click type
                int checkedItem = TouchSettings.getMenuLongClickType() == 1 ? 0 : 1;
                // Worked case: a stored type of 1 preselects index 0, the jump entry; any other
                // value preselects index 1. Handling the chosen index is left to the listener
                // built from the activity, and the cancel button gets only a label here.
                LongClickTypeClickListener listener = new LongClickTypeClickListener(target);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.long_click);
                Context applicationContext = target.getApplicationContext();
                // Item order is what the preselection above relies on: index 0 is the jump entry
                // and index 1 the other type.
                builder.items = new String[]{applicationContext.getString(R.string.menu_type_jump),
                        applicationContext.getString(R.string.menu_type_rp)};
                builder.checkedItem = checkedItem;
                builder.listener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                AppUtils.showDialog(target, builder.build());
            }
        });
        view = Utils.findRequiredView(source, R.id.stable_pos_layout, "method 'onStablePosClick'");
        stablePosLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Flips the current value: it reads the value through TouchSettings, stores the
                // opposite under "stable_pos" and sets the switch to match, so the switch follows
                // the row click rather than its own touch.
                if (TouchSettings.isStablePos()) {
                    AppSettings.putBooleanSetting("stable_pos", false);
                    target.mStablePosSwitch.setChecked(false);
                } else {
                    AppSettings.putBooleanSetting("stable_pos", true);
                    target.mStablePosSwitch.setChecked(true);
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.show_label_layout, "method 'onShowLabelLayoutClick'");
        showLabelLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same toggle pattern, for the "show_menu_title" key and the label switch.
                if (TouchSettings.isShowMenuTitle()) {
                    AppSettings.putBooleanSetting("show_menu_title", false);
                    target.mShowTitleSwitch.setChecked(false);
                } else {
                    AppSettings.putBooleanSetting("show_menu_title", true);
                    target.mShowTitleSwitch.setChecked(true);
                }
            }
        });
        // This and the next two rows only navigate to another screen and change no setting here.
        view = Utils.findRequiredView(source, R.id.layout_menu_style, "method 'onMenuStyleClick'");
        menuStyleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                StyleSettingsActivity.start(target);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_menu_layout, "method 'onMenuLayoutClick'");
        menuLayoutLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                LayoutSettingsActivity.start(target);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_page_settings, "method 'onPageLayoutClick'");
        pageSettingsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.startActivity(target, PageSettingsActivity.class);
            }
        });
    }

    @Override
    public void unbind() {
        FloatMenuSettingsActivity target = this.target;
        // A second unbind call fails here; target is cleared first so the binding counts as spent
        // before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStablePosSwitch = null;
        target.mShowTitleSwitch = null;
        target.mAd1Container = null;
        target.mLongClickView = null;
        // Each listener is removed before its row reference is dropped, so the rows stop holding
        // anonymous listeners that capture the activity.
        longClickLayout.setOnClickListener(null);
        longClickLayout = null;
        stablePosLayout.setOnClickListener(null);
        stablePosLayout = null;
        showLabelLayout.setOnClickListener(null);
        showLabelLayout = null;
        menuStyleLayout.setOnClickListener(null);
        menuStyleLayout = null;
        menuLayoutLayout.setOnClickListener(null);
        menuLayoutLayout = null;
        pageSettingsLayout.setOnClickListener(null);
        pageSettingsLayout = null;
    }
}
