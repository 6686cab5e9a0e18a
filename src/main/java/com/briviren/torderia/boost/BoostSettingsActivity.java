/*
 * The settings screen for the boost notice. After binding, onCreate shows the stored notice switch
 * and percent from BoostNoticeConfig. The percent row is dimmed and disabled whenever the notice
 * is off. The click handling that changes these values is set up in
 * BoostSettingsActivity_ViewBinding.
 */
package com.briviren.torderia.boost;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.boost.ui.BoostNoticeConfig;
import app.boost.ui.PercentOptions;

public class BoostSettingsActivity extends SettingsBaseActivity {
    @BindView(R.id.cb_notice)
    public CompoundButton mNoticeSwitch;
    @BindView(R.id.percent)
    public TextView mPercentView;
    @BindView(R.id.layout_notice_percent)
    public View mPercentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_boost_settings);
        ButterKnife.bind(this);
        boolean enabled = BoostNoticeConfig.isNoticeEnabled();
        mNoticeSwitch.setChecked(enabled);
        setPercentEnabled(enabled);
        int percent = BoostNoticeConfig.getPercent();
        // The stored percent is mapped to an index into PERCENT_LABELS, so the text shown comes
        // from the fixed option list rather than the raw number.
        int index = PercentOptions.indexOfPercent(percent);
        String text = PercentOptions.PERCENT_LABELS[index];
        mPercentView.setText(text);
    }

    /**
     * Also called by the binding's click handlers, so the row's state follows the switch. Half
     * alpha marks the row as disabled.
     */
    public final void setPercentEnabled(boolean enabled) {
        if (enabled) {
            mPercentLayout.setEnabled(true);
            mPercentLayout.setAlpha(1);
        } else {
            mPercentLayout.setEnabled(false);
            mPercentLayout.setAlpha(0.5f);
        }
    }

}
