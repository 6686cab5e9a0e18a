/*
 * Click handler that starts NotificationSettingsActivity through IntentUtils.startActivity, using
 * the context returned by the fragment's getContextOrDefault.
 */
package app.settings.listeners;

import android.view.View;

import app.ui.display.IntentUtils;
import com.briviren.torderia.notification.NotificationSettingsActivity;
import com.briviren.torderia.ui.SettingsFragment;

public class NotificationSettingsClickListener implements View.OnClickListener {

    private final SettingsFragment fragment;

    public NotificationSettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.startActivity(this.fragment.getContextOrDefault(), NotificationSettingsActivity.class);
    }
}
