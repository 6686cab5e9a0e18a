/*
 * Keeps a reference to the notification item adapter and declares no methods of its own for the
 * item callback.
 */
package app.notification.ui;

import com.briviren.torderia.notification.NotificationSettingsActivity;

public class SettingsBridge implements NotificationSettingsActivity.ItemCallback {
    public final NotificationSettingsActivity.NotificationItemAdapter host;

    public SettingsBridge(NotificationSettingsActivity.NotificationItemAdapter host) {
        this.host = host;
    }
}
