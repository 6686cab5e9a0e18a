package com.briviren.torderia.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.umeng.umzid.R;

import d.g.e.h_2;
import d.g.e.l_2;

import app.screenrecord.recorder.RecordResultEvent;
import app.screenrecord.recorder.ScreenRecorder;
import app.capture.overlay.ScreenCapture;
import app.util.AppUtils;
import app.touch.modules.capture.events.ImageSavedEvent;

import n.a.a.c_2;
import n.a.a.m_2;

/**
 * Foreground service for a screenshot (reason 1) or a screen recording (reason 2). Any other
 * reason, including a missing one, does nothing.
 */
public class MpService extends Service {
    public int reason;
    public String channelId;
    public l_2 notifier;
    /**
     * startService can throw when the app is not allowed to start services. The failure is only
     * logged, and only while debugging is enabled.
     */
    public static void start(Context context, int reason, Bundle args){
        Intent intent=new Intent(context,MpService.class);
        intent.putExtra("reason",reason);
        intent.putExtra("args", args);
        try{
            context.startService(intent);
        }catch (Exception e){
            if (AppUtils.debugEnabled) {
                AppUtils.recordCallerInfo(new Throwable().getStackTrace());
                Log.e(AppUtils.callerFile, AppUtils.formatLogMessage("MpService start error"), e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @m_2
    @SuppressWarnings("unused")
    public void handleCapSavedEvent(ImageSavedEvent event) {
        // Either save event ends the foreground state and removes its notification.
        stopForeground(true);
    }

    @m_2
    @SuppressWarnings("unused")
    public void handleSrSavedEvent(RecordResultEvent event){
        stopForeground(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        channelId = "ScreenShot";
        Context context = getApplicationContext();
        notifier = new l_2(context);
        try {
            // Registration errors are ignored. onDestroy unregisters in the same guarded way.
            c_2.b().j(this);
        }catch (Exception e){

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            c_2.b().l(this);
        }catch (Exception e){

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra yields -1, which matches neither capture branch.
            reason = intent.getIntExtra("reason", -1);
            if(reason==2||reason==1){
                h_2 builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    String id = channelId;
                    // The channel is created only once, and later starts reuse it. Minimum
                    // importance with no lights, badge, vibration or sound keeps the notification
                    // quiet.
                    if (notifier.b.getNotificationChannel(id) == null) {
                        CharSequence name = "app";
                        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
                        channel.enableLights(false);
                        channel.setShowBadge(false);
                        channel.enableVibration(false);
                        channel.setSound(null, null);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                        notifier.b(channel);
                    }
                    builder = new h_2(getApplicationContext(), channelId);
                } else {
                    builder = new h_2(getApplicationContext(), null);
                }
                builder.c(getString(R.string.app_name));
                builder.b(getString(reason==1? com.briviren.torderia.cn.R.string.menu_screenshot: com.briviren.torderia.cn.R.string.menu_screen_record));
                builder.x.icon = com.briviren.torderia.cn.R.drawable.ic_nc_small;
                builder.e(16, true);
                builder.d(4);
                builder.i=-1;
                builder.q=-1;

                final int notificationId = 1080;
                // Enters the foreground before capture or recording begins, so the service is
                // already foreground while that work runs.
                startForeground(notificationId, builder.a());
                if(reason==1) {
                    Bundle args=intent.getBundleExtra("args");
                    ScreenCapture.SingletonHolder.instance.startProjection(args);
                }else{
                    ScreenRecorder.Holder.INSTANCE.requestCapture();
                }
            }
        }
        // Not sticky. A restart would deliver a null intent with nothing to capture.
        return START_NOT_STICKY;
    }
}
