/*
 * Shows a guide dialog for the overlay permission that can only be closed with its own buttons,
 * because outside touches and the back key are both ignored. Close logs and finishes. Grant opens
 * the overlay permission request, finishes and then logs.
 */
package com.briviren.torderia.ui;

import android.os.Bundle;
import android.view.View;

import com.briviren.torderia.cn.R;

import app.popup.WindowTypes;
import app.lifecycle.BaseActivity;
import app.util.system.AppUtils;

public class FloatGuideActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dlg_float_permission_guide);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logFloatGuideClose();
                finish();
            }
        });
        findViewById(R.id.grant_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowTypes.requestOverlayPermission(v.getContext());
                finish();
                AppUtils.logFloatGuideConfirm();

            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
