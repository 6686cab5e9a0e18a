/*
 * Dialog that shows the device-admin guide text. When the user accepts, it opens DpmActiveActivity
 * to raise the system admin prompt and then closes itself.
 */
package com.briviren.torderia.lockscreen;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.guide.BaseDialogActivity;

import app.ui.display.IntentUtils;

public class DpmGuideActivity extends BaseDialogActivity {
    @Override
    public String getMessage() {
        return getString(R.string.dpm_guide);
    }

    @Override
    public void onPositiveClick() {
        IntentUtils.launchActivity(this, DpmActiveActivity.class);
        finish();
    }
}
