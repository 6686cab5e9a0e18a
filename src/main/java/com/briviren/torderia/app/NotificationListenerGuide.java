/*
 * Dialog activity that shows the notification-listener guide message and, on the positive button,
 * opens the system notification-listener settings and closes itself.
 */
package com.briviren.torderia.app;

import android.content.Intent;
import android.provider.Settings;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.guide.BaseDialogActivity;

import app.ui.display.IntentUtils;

public class NotificationListenerGuide extends BaseDialogActivity {

    @Override
    public String getMessage() {
        return getString(R.string.nc_guide_title);
    }

    @Override
    public void onPositiveClick() {
        Intent serviceIntent=new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        IntentUtils.startIntent(this,serviceIntent);
        finish();
    }

}
