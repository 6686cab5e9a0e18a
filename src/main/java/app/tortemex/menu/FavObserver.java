/*
 * Settings observer that forwards each change to the ToggleController's listener as
 * MenuItem2.OBSERVED_SETTING. A change is ignored when no listener is set, and the constructor
 * arguments go straight to SettingsObserver.
 */
package app.tortemex.menu;

import android.content.Context;
import android.os.Handler;

import app.ui.display.SettingsObserver;
import app.chooser.MenuItem2;

public class FavObserver extends SettingsObserver {
    public final ToggleController settings;

    public FavObserver(ToggleController settings, Context context, String str, Handler handler) {
        super(context, str, handler);
        this.settings = settings;
    }

    @Override
    public void onChange(boolean z) {
        ToggleController.ToggleListener toggleListener = this.settings.listener;
        if (toggleListener != null) {
            toggleListener.onToggle(MenuItem2.OBSERVED_SETTING);
        }
    }
}
