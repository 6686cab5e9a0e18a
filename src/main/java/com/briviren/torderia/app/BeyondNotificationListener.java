package com.briviren.torderia.app;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import d.g.e.l_2;

import torderia.service.PlaceholderHolder;
import torderia.service.ReservedHolder;

public class BeyondNotificationListener extends NotificationListenerService {
    /**
     * True only when the result of l_2.c contains this app's own package name.
     */
    public static boolean isListenerEnabled(Context context){
        return l_2.c(context).contains(context.getPackageName());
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
        // Connecting posts a ReservedHolder through c_2 and disconnecting posts a
        // PlaceholderHolder, so the two events always alternate with the connection state.
        n.a.a.c_2.b().f(new ReservedHolder());
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        n.a.a.c_2.b().f(new PlaceholderHolder());
    }
}
