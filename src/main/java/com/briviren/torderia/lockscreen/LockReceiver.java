package com.briviren.torderia.lockscreen;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin receiver; while it is an active admin the lock action can call
 * DevicePolicyManager.lockNow.
 */
public class LockReceiver extends DeviceAdminReceiver {
}
