/*
 * Runs only SettingsBaseActivity's onCreate and sets no content view or behavior of its own.
 */
package com.briviren.torderia.boost;

import android.os.Bundle;

import app.lifecycle.SettingsBaseActivity;

public class BoostWhiteListActivity extends SettingsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
