/*
 * Returns a NotificationCompat.Builder for one of two quiet channels. On API 26 and up, each
 * channel is created lazily, registered with NotificationManager and cached in a static field, so
 * creation happens at most once per process. On older releases, where channels do not exist, it
 * returns a builder with no channel id and sets the quiet options on the builder itself.
 */
package torderia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationChannels {
    public static int notificationId = -1;
    /**
     * Cached after first use even when no NotificationManager was found, in which case the channel
     * is never registered and is not retried.
     */
    public static NotificationChannel defaultChannel;
    public static NotificationChannel silentChannel;

    public static NotificationCompat.Builder buildNotification(Context context, boolean svcBind) {
        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= 26) {
            // svcBind selects channel "TouchMaster2" at IMPORTANCE_MIN. Otherwise channel
            // "TordeRia" is used at IMPORTANCE_HIGH. Both channels are silent and
            // VISIBILITY_SECRET.
            if (svcBind) {
                if (silentChannel == null && Build.VERSION.SDK_INT >= 26) {
                    silentChannel = new NotificationChannel("TouchMaster2", "TouchMaster2", NotificationManager.IMPORTANCE_MIN);
                    silentChannel.setDescription("TouchMaster2");
                    silentChannel.enableVibration(false);
                    silentChannel.enableLights(false);
                    // A null sound and null attributes make the channel silent.
                    silentChannel.setSound(null, null);
                    silentChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    NotificationManager nm = context.getSystemService(NotificationManager.class);
                    if (nm != null) {
                        nm.createNotificationChannel(silentChannel);
                    }
                }
                return new NotificationCompat.Builder(context, "TouchMaster2");
            }
            if (defaultChannel == null && Build.VERSION.SDK_INT >= 26) {
                defaultChannel = new NotificationChannel("TordeRia", "TordeRia", NotificationManager.IMPORTANCE_HIGH);
                defaultChannel.setDescription("TordeRia");
                defaultChannel.enableVibration(false);
                defaultChannel.enableLights(false);
                defaultChannel.setSound(null, null);
                defaultChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                if ((notificationManager = context.getSystemService(NotificationManager.class)) != null) {
                    notificationManager.createNotificationChannel(defaultChannel);
                }
            }
            return new NotificationCompat.Builder(context, "TordeRia");
        }
        // The channel id is null because releases before API 26 ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, null);
        // Priority 0 is the default priority.
        builder.setPriority(0);
        builder.setVibrate(null);
        // setSound also sets the default stream type and those attributes.
        builder.setSound(null);
        return builder;
    }
}
