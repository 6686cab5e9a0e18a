/*
 * Guide dialog for the silent-mode permission. Its button opens the Do Not Disturb access settings
 * where the platform has them, and always closes the dialog.
 */
package com.briviren.torderia.guide;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import app.ui.display.IntentUtils;

import com.briviren.torderia.cn.R;

public class SilentPerGuideActivity extends BaseDialogActivity {

    @Override
    public String getMessage() {
        return getString(R.string.silent_per_msg);
    }

    @Override
    public void onPositiveClick() {
        // Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS exists from API 23 on, so older
        // devices only close the dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            IntentUtils.startIntent(this, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
        }
        finish();

    }
}
