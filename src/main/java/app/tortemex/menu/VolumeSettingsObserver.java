/*
 * Settings observer for the brightness panel: each change to the watched setting makes the panel
 * run syncBrightnessProgress to refresh its progress.
 */
package app.tortemex.menu;

import android.content.Context;
import android.os.Handler;

import app.ui.display.SettingsObserver;

public class VolumeSettingsObserver extends SettingsObserver {

    public final BrightnessPanel panel;

    public VolumeSettingsObserver(BrightnessPanel panel, Context context, String settingName, Handler handler) {
        super(context, settingName, handler);
        this.panel = panel;
    }

    @Override
    public void onChange(boolean selfChange) {
        panel.syncBrightnessProgress();
    }
}
