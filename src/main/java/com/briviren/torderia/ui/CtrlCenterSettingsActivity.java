/*
 * A settings screen that adds nothing of its own; all of its behavior comes from
 * SettingsBaseActivity.
 */
package com.briviren.torderia.ui;

import android.os.Bundle;

import app.lifecycle.SettingsBaseActivity;

public class CtrlCenterSettingsActivity extends SettingsBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
