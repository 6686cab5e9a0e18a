package com.briviren.torderia.app;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import torderia.service.PlaceholderHolder;
import torderia.service.ReservedHolder;

import org.greenrobot.eventbus.EventBus;

public class BeyondNotificationListener extends NotificationListenerService {
    /**
     * True only when the enabled listener packages contain this app's own package name.
     */
    public static boolean isListenerEnabled(Context context){
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Connecting posts a ReservedHolder on the EventBus and disconnecting posts a
        // PlaceholderHolder, so the two events always alternate with the connection state.
        EventBus.getDefault().post(new ReservedHolder());
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        EventBus.getDefault().post(new PlaceholderHolder());
    }
}
