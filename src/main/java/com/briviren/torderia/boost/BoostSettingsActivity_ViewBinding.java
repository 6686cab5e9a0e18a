/*
 * Binds BoostSettingsActivity's views and installs two click handlers. Tapping the percent row
 * opens a dialog built from AlertDialogParams that lists PERCENT_LABELS, checks the current
 * percent's index and passes the choice to PercentDialogClickListener. Tapping the notice row
 * flips the stored "boost_notice_enabled" setting and updates the switch and percent row to match.
 * unbind clears the activity's fields and the target, so a second call throws.
 */
package com.briviren.torderia.boost;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.torderia.cn.R;

import app.util.AppUtils;
import app.dialog.AlertDialogParams;
import app.boost.ui.BoostNoticeConfig;
import app.boost.ui.PercentDialogClickListener;
import app.boost.ui.PercentOptions;
import app.settings.AppSettings;

public class BoostSettingsActivity_ViewBinding implements Unbinder {
    public BoostSettingsActivity target;
    /**
     * Views that received click listeners are kept in these fields.
     */
    public View percentLayoutView;
    public View noticeLayoutView;

    public BoostSettingsActivity_ViewBinding(final BoostSettingsActivity target, View source) {
        this.target = target;
        target.mNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.cb_notice, "field 'mNoticeSwitch'", CompoundButton.class);
        View percentLayout = Utils.findRequiredView(source, R.id.layout_notice_percent, "field 'mPercentLayout' and method 'onPercentLayoutClick'");
        target.mPercentLayout = percentLayout;
        this.percentLayoutView = percentLayout;
        // The debouncing listener ignores rapid repeat clicks, so a double tap opens only one
        // dialog.
        percentLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                BoostSettingsActivity activity = target;
                // The percent is read at click time, so the checked item reflects any change made
                // since onCreate.
                int index = PercentOptions.indexOfPercent(BoostNoticeConfig.getPercent());
                PercentDialogClickListener listener = new PercentDialogClickListener(activity);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = activity.getString(R.string.boost_notice_setting);
                builder.items = PercentOptions.PERCENT_LABELS;
                builder.checkedIndex = index;
                builder.itemListener = listener;
                builder.negativeText = activity.getString(android.R.string.cancel);
                AppUtils.showDialog(activity, builder.build());
            }
        });
        target.mPercentView = Utils.findRequiredViewAsType(source, R.id.percent, "field 'mPercentView'", TextView.class);

        // The switch itself gets no listener here. Tapping the row toggles the setting, and the
        // switch is only set to mirror it.
        this.noticeLayoutView = Utils.findRequiredView(source, R.id.notice_layout, "method 'onNoticeLayoutClick'");
        this.noticeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                BoostSettingsActivity activity = target;
                // The stored value, not the switch, decides the new state. For example, a stored
                // true writes false, unchecks the switch and disables the percent row.
                if (BoostNoticeConfig.isNoticeEnabled()) {
                    AppSettings.putBooleanSetting("boost_notice_enabled", false);
                    activity.mNoticeSwitch.setChecked(false);
                    activity.setPercentEnabled(false);
                } else {
                    AppSettings.putBooleanSetting("boost_notice_enabled", true);
                    activity.mNoticeSwitch.setChecked(true);
                    activity.setPercentEnabled(true);
                }
            }
        });
    }

    @Override
    public void unbind() {
        BoostSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNoticeSwitch = null;
        target.mPercentLayout = null;
        target.mPercentView = null;
    }
}
