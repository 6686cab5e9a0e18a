/*
 * Dialog-style guide that logs when it is shown and when its positive button is tapped. The
 * positive button opens the system usage-access settings and closes the guide. The message text
 * comes from the usage_guide_smart string.
 */
package com.briviren.torderia.galtalix;

import android.os.Bundle;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.guide.BaseDialogActivity;

import app.action.ActionHelper;
import app.ui.display.IntentUtils;

/**
 * Opened from GaltaLixSettingsActivity when mode 1 lacks usage-stats access.
 */
public class UapGuideActivity extends BaseDialogActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.trackEvent("galtaLixGuideActShow", null);
    }


    @Override
    public void onPositiveClick() {
        ActionHelper.trackEvent("galtaLixGuideActClickOk", null);
        IntentUtils.openUsageAccessSettings(getApplicationContext());
        finish();
    }

    @Override
    public String getMessage() {
        return getString(R.string.usage_guide_smart);
    }
}
