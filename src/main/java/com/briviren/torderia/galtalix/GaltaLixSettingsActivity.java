/*
 * Settings screen that shows a switch for PageStore entry 1 and the label of the current mode,
 * with its views bound by ButterKnife. On creation, if the stored mode is 1 and the app lacks
 * usage-stats access, it opens UapGuideActivity over itself.
 */
package com.briviren.torderia.galtalix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.util.AppUtils;
import app.page.PageStore;
import app.core.main.smartlaunch.ModeNames;
import app.galtalix.GaltaLixPrefs;
import app.lifecycle.SettingsBaseActivity;
import app.ui.display.IntentUtils;

public class GaltaLixSettingsActivity extends SettingsBaseActivity {
    @BindView(R.id.galtalix_switch)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch mSmartSwitch;

    @BindView(R.id.mode)
    public TextView mModeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_smart_launch_settings);
        // Must come after setContentView so the switch and label exist. The binding also attaches
        // the click handlers for the two rows.
        ButterKnife.bind(this);
        mSmartSwitch.setChecked(PageStore.isEnabled(1));
        mModeView.setText(ModeNames.getLabel(getApplicationContext(), GaltaLixPrefs.getMode()));
        if (GaltaLixPrefs.getMode() == 1 &&
                !AppUtils.hasUsageStatsPermission(getApplicationContext())) {
            IntentUtils.launchActivity(this, UapGuideActivity.class);
        }
    }

}
