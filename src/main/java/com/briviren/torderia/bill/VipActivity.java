/*
 * A settings-styled activity that adds nothing to SettingsBaseActivity; all of its behavior is
 * inherited.
 */
package com.briviren.torderia.bill;

import app.lifecycle.SettingsBaseActivity;

public class VipActivity extends SettingsBaseActivity {
}
