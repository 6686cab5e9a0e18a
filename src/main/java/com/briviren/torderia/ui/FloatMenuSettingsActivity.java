/*
 * Floating-menu settings screen that, when created, sets its show-label and stable-position
 * switches from TouchSettings and shows the name of the menu's long-click type.
 */
package com.briviren.torderia.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.chooser.TouchSettings;

public class FloatMenuSettingsActivity extends SettingsBaseActivity {
    @BindView(R.id.ad_container)
    public ViewGroup mAd1Container;
    @BindView(R.id.show_label_switch)
    public CompoundButton mShowTitleSwitch;
    @BindView(R.id.stable_pos_switch)
    public CompoundButton mStablePosSwitch;
    @BindView(R.id.longclick)
    public TextView mLongClickView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_floatmenu_settings);
        // Views are bound after setContentView; onCreate only reads settings and writes none of
        // them.
        ButterKnife.bind(this);

        mShowTitleSwitch.setChecked(TouchSettings.isShowMenuTitle());
        mStablePosSwitch.setChecked(TouchSettings.isStablePos());
        // A long-click type of 1 shows the jump label, and any other value shows the other label.
        mLongClickView.setText(TouchSettings.getMenuLongClickType() == 1?R.string.menu_type_jump:R.string.menu_type_rp);
    }
}
