/*
 * Runnable that opens the notification-listener guide screen with the controller's context;
 * PlaybackController hands it to the menu panel's dismissAnimated.
 */
package app.music.ui;

import com.briviren.torderia.app.NotificationListenerGuide;

import app.util.system.AppUtils;

public class NotificationGuideLauncher implements Runnable {
    public final PlaybackController owner;

    public NotificationGuideLauncher(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils.startComponent(owner.context, NotificationListenerGuide.class);
    }
}
