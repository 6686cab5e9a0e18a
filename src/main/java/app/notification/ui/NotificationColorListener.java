/*
 * Applies a color picked in a color picker to the notification settings screen: a color that
 * differs from the current one updates the activity's icon tint, its preview circle and the
 * "nc_icon_tint" setting, then refreshes the list.
 */
package app.notification.ui;

import app.colorpicker.listener.ColorPickerCallback;
import app.settings.AppSettings;

import com.briviren.torderia.notification.NotificationSettingsActivity;

/* Color Picker 回调 */
public class NotificationColorListener implements ColorPickerCallback {
    public final NotificationSettingsActivity activity;

    public NotificationColorListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int requestId, int color) {
        if (activity.iconTint != color) {
            activity.iconTint = color;
            activity.mCircleView.setColor(color);
            AppSettings.putIntSetting("nc_icon_tint", color);
            // The list refresh is skipped while the activity has no adapter, but the tint and
            // setting are still updated.
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dismissal needs nothing; the color is committed in onColorPicked.
     */
    @Override
    public void onIndexSelected(int id) {
    }
}
