/*
 * Settings-style activity that inflates the FAQ layout and binds its two views with ButterKnife.
 */
package com.briviren.torderia.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;

/**
 * Keep-alive FAQ: buttons open the battery optimisation, auto-start and uninstall screens
 * (wired in FaqActivity_ViewBinding).
 */
public class FaqActivity extends SettingsBaseActivity {
    @BindView(R.id.bgl)
    public View mBatteryLayout;
    @BindView(R.id.uninstall_layout)
    public View mUnInstallLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_faq);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }
}
