/*
 * Shows a guide dialog asking the user to enable accessibility access. It reuses the base dialog
 * layout and the shared permission message, and logs a show event. The positive button logs a
 * confirm event, opens the accessibility settings screen for BeyondAccessibility, then closes the
 * dialog.
 */
package com.briviren.torderia.guide;

import android.os.Bundle;

import app.action.ActionHelper;
import app.util.system.AppUtils;

import com.briviren.torderia.acc.BeyondAccessibility;
import com.briviren.torderia.cn.R;

public class AccDialogActivity extends BaseDialogActivity {

    @Override
    public String getMessage() {
        return getString(R.string.acc_permission_required);
    }

    @Override
    public void onPositiveClick() {
        ActionHelper.trackEvent("acc_guide_ok", null);
        AppUtils.startIntentSafely(this, AppUtils.accessibilityServiceIntent(this, BeyondAccessibility.class));
        // Finishing after the launch removes the dialog, so returning from settings does not land
        // on it again.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.trackEvent("acc_guide_show", null);
    }
}
