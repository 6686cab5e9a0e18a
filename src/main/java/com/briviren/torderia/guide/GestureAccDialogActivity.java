/*
 * Accessibility guide for the gesture feature, with its own layout. The positive button works like
 * the plain accessibility guide. onCreate adds two underlined text links once the base class has
 * inflated the layout. One link closes the dialog, switches gestures off and hides the edge
 * overlays. The other opens the gesture settings screen.
 */
package com.briviren.torderia.guide;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.gesture.overlay.TouchEdgeManager;
import app.settings.AppSettings;
import app.action.ActionHelper;
import app.util.system.AppUtils;

import com.briviren.torderia.acc.BeyondAccessibility;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.GestureSettingsActivity;

public class GestureAccDialogActivity extends BaseDialogActivity {

    @Override
    public String getMessage() {
        return getString(R.string.acc_permission_required);
    }

    @Override
    public void onPositiveClick() {
        ActionHelper.trackEvent("acc_guide_ok", null);
        AppUtils.startIntentSafely(this, AppUtils.accessibilityServiceIntent(this, BeyondAccessibility.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.trackEvent("acc_guide_show", null);
        // findViewById finds these views only because super.onCreate has already set the layout
        // from getLayoutId.
        TextView close = (TextView) findViewById(R.id.close_ges);
        // Setting the underline flag on top of the current paint flags keeps the existing flags
        // and makes the text look like a link.
        close.getPaint().setFlags(close.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Storing false under ges_enable and hiding every edge overlay turns gestures off
                // from inside this dialog.
                AppSettings.putBooleanSetting("ges_enable", false);
                TouchEdgeManager.SingletonHolder.instance.hideAll();
            }
        });
        TextView ges = (TextView) findViewById(R.id.ges_settings);
        ges.getPaint().setFlags(close.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish runs before the launch, but the activity is only torn down later, so this
                // is still a valid context.
                AppUtils.launchActivity(GestureAccDialogActivity.this, GestureSettingsActivity.class);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ges_acc_dlg;
    }
}
