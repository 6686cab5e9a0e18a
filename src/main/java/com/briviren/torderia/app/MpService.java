/*
 * Runs short foreground sessions for a screenshot (reason 1) or a screen recording (reason 2). A
 * caller passes a reason and an argument bundle through start. onStartCommand posts a quiet
 * notification and enters the foreground, then hands off to ScreenCapture or ScreenRecorder. The
 * service is registered on EventBus between onCreate and onDestroy. When an ImageSavedEvent or
 * RecordResultEvent arrives, it leaves the foreground and removes that notification. Any other
 * reason value, including the -1 used when the extra is missing, does nothing.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.briviren.torderia.cn.R;

import app.screenrecord.recorder.RecordResultEvent;
import app.screenrecord.recorder.ScreenRecorder;
import app.capture.overlay.ScreenCapture;
import app.util.AppUtils;
import app.touch.modules.capture.events.ImageSavedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MpService extends Service {
    /**
     * Last reason read in onStartCommand; -1 when the intent carried no "reason" extra.
     */
    public int reason;
    /**
     * Set in onCreate, so it is ready before the first onStartCommand creates or reuses the
     * channel.
     */
    public String channelId;
    public NotificationManagerCompat notifier;
    /**
     * Passes reason and args as intent extras; args is forwarded untouched to ScreenCapture only
     * for reason 1.
     */
    public static void start(Context context, int reason, Bundle args){
        Intent intent=new Intent(context,MpService.class);
        intent.putExtra("reason",reason);
        intent.putExtra("args", args);
        // A failed start is swallowed and only logged when debugging is on, so callers get no
        // signal that nothing will be captured.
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

    /**
     * Ends the foreground state and removes the notification once a screenshot is saved; the
     * service itself is not stopped here.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void handleCapSavedEvent(ImageSavedEvent event) {
        stopForeground(true);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handleSrSavedEvent(RecordResultEvent event){
        stopForeground(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        channelId = "ScreenShot";
        Context context = getApplicationContext();
        notifier = NotificationManagerCompat.from(context);
        // Registration failures are ignored; without registration the saved events never reach
        // this service and the notification stays up.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent does nothing at all.
        if (intent != null) {
            reason = intent.getIntExtra("reason", -1);
            if(reason==2||reason==1){
                NotificationCompat.Builder builder;
                if (Build.VERSION.SDK_INT >= 26) {
                    String id = channelId;
                    // The channel is created only on the first request; later requests reuse it as
                    // already configured.
                    if (notifier.getNotificationChannel(id) == null) {
                        CharSequence name = "app";
                        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_MIN);
                        channel.enableLights(false);
                        channel.setShowBadge(false);
                        channel.enableVibration(false);
                        channel.setSound(null, null);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                        notifier.createNotificationChannel(channel);
                    }
                    builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
                } else {
                    builder = new NotificationCompat.Builder(getApplicationContext(), null);
                }
                builder.setContentTitle(getString(R.string.app_name));
                // Reason 1 shows the screenshot label; reason 2 shows the screen-record label.
                builder.setContentText(getString(reason==1? com.briviren.torderia.cn.R.string.menu_screenshot: com.briviren.torderia.cn.R.string.menu_screen_record));
                builder.setSmallIcon(com.briviren.torderia.cn.R.drawable.ic_nc_small);
                builder.setAutoCancel(true);
                builder.setDefaults(4);
                builder.setPriority(-1);
                builder.setVisibility(-1);

                // A fixed id, so a second request replaces the notification instead of adding
                // another.
                final int notificationId = 1080;
                // The foreground state is entered before capture or recording is started below.
                startForeground(notificationId, builder.build());
                if(reason==1) {
                    Bundle args=intent.getBundleExtra("args");
                    ScreenCapture.SingletonHolder.instance.startProjection(args);
                }else{
                    ScreenRecorder.Holder.INSTANCE.requestCapture();
                }
            }
        }
        // START_NOT_STICKY: a killed service is not restarted with a null intent, which would do
        // nothing anyway.
        return START_NOT_STICKY;
    }
}
