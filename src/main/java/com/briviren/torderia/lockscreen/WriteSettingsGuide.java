/*
 * Dialog that explains why the app needs to change system settings. On confirmation, it opens the
 * system page where the user grants that permission for this package. Showing the dialog and
 * confirming it are each reported as a tracking event.
 */
package com.briviren.torderia.lockscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.guide.BaseDialogActivity;

import app.ui.display.IntentUtils;
import app.action.ActionHelper;
import app.util2.ViewStringUtils;

public class WriteSettingsGuide extends BaseDialogActivity {
    @Override
    public String getMessage() {
        return getString(R.string.write_settings_guide);
    }

    @Override
    public void onPositiveClick() {
        ActionHelper.trackEvent("writeSettings_guide_ok", null);
        // The package: URI points the settings page at this app's own entry rather than the full
        // list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse(ViewStringUtils.newBuilderWith("package:").
                        append(getPackageName()).toString()));
        IntentUtils.startIntent(this, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.trackEvent("writeSettings_guide_show", null);
    }
}
