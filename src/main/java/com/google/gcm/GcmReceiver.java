/*
 * Receives broadcasts and ignores each one, since onReceive has an empty body.
 */
package com.google.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
