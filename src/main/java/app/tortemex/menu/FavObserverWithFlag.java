/*
 * Works like FavObserver but reports MenuItem2.OBSERVED_SETTING_TREE and passes an extra boolean
 * to the SettingsObserver constructor. Changes are dropped while the ToggleController has no
 * listener.
 */
package app.tortemex.menu;

import android.content.Context;
import android.os.Handler;

import app.ui.display.SettingsObserver;
import app.chooser.MenuItem2;

public class FavObserverWithFlag extends SettingsObserver {
    public final ToggleController settings;

    public FavObserverWithFlag(ToggleController settings, Context context, String str, Handler handler, boolean z) {
        super(context, str, handler, z);
        this.settings = settings;
    }

    @Override
    public void onChange(boolean z) {
        ToggleController.ToggleListener toggleListener = this.settings.listener;
        if (toggleListener != null) {
            toggleListener.onToggle(MenuItem2.OBSERVED_SETTING_TREE);
        }
    }
}
