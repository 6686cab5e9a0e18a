/*
 * Asks the user to grant device-admin rights to LockReceiver by sending the system's
 * add-device-admin request, with the app name as the explanation text. It then closes at once, so
 * only the system prompt stays on screen.
 */
package com.briviren.torderia.lockscreen;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.briviren.torderia.cn.R;

import app.lifecycle.BaseActivity;
import app.ui.display.IntentUtils;

public class DpmActiveActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component must name LockReceiver in this package, because the prompt grants admin
        // rights to exactly this receiver.
        ComponentName mDeviceAdmin = new ComponentName(getPackageName(), LockReceiver.class.getName());
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                getString(R.string.app_name));
        IntentUtils.startIntent(this, intent);
        finish();
    }
}
