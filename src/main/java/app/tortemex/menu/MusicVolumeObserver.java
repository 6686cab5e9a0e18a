/*
 * Settings observer for the brightness panel: each change to the watched setting makes the panel
 * run syncAutoBrightness.
 */
package app.tortemex.menu;

import android.content.Context;
import android.os.Handler;

import app.ui.display.SettingsObserver;

public class MusicVolumeObserver extends SettingsObserver {

    public final BrightnessPanel panel;

    public MusicVolumeObserver(BrightnessPanel panel, Context context, String settingName, Handler handler) {
        super(context, settingName, handler);
        this.panel = panel;
    }

    @Override
    public void onChange(boolean selfChange) {
        panel.syncAutoBrightness();
    }
}
