/*
 * Shows a welcome dialog sized to 80% of the screen width that cannot be closed by touching
 * outside it. Accepting stores guide_showed, opens MainActivity and closes; rejecting only closes,
 * so the flag stays unset.
 */
package com.briviren.torderia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briviren.torderia.cn.R;

import app.lifecycle.BaseActivity;
import app.ui.display.IntentUtils;
import app.settings.AppSettings;
import app.util.system.AppUtils;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View p) {
        int i=p.getId();
        switch (i) {
            case R.id.ok:
                AppSettings.putBooleanSetting("guide_showed", true);
                IntentUtils.launchActivity(this, MainActivity.class);
                finish();
                break;
            case R.id.reject:
                finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        int screenWidth = AppUtils.getScreenWidth(WelcomeActivity.this.getApplicationContext());
        // For example, a 1080 px wide screen gives a window 864 px wide; the attributes are
        // applied before setContentView.
        wl.width = Math.round(((float) screenWidth) * 0.8f);
        window.setAttributes(wl);
        setContentView(R.layout.act_welcome);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.reject).setOnClickListener(this);
    }
}
