/*
 * Receives broadcasts and takes no action on them: onReceive has an empty body.
 */
package com.briviren.torderia.remoteconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemoteConfigSyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
