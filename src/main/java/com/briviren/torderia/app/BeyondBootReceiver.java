/*
 * On any broadcast, whatever its action, starts TouchService through ensureRunning when the
 * auto-run setting is on.
 */
package com.briviren.torderia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.settings.AppSettings;

public class BeyondBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppSettings.isAutoRunEnabled()) {
            TouchService.ensureRunning(context);
        }
    }
}
