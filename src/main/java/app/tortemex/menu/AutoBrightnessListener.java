/*
 * Applies a tick or untick of the automatic brightness box to the system brightness mode, then
 * brings the panel's slider and box in line with the new state.
 */
package app.tortemex.menu;

import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.CompoundButton;

import app.popup.DeviceCapabilities;
import app.util.AppUtils;

public class AutoBrightnessListener implements CompoundButton.OnCheckedChangeListener {
    public final BrightnessPanel panel;

    public AutoBrightnessListener(BrightnessPanel panel){

        this.panel=panel;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // b is the new checked state; when a settings write throws, for example a
        // SecurityException without write permission, it is only logged and the panel is still
        // updated below.
        if(b){
            ContentResolver cr=panel.context.getContentResolver();
            try {
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } catch (Throwable e) {
                AppUtils.logWithCaller("");
            }
        }else{
            ContentResolver cr=panel.context.getContentResolver();
            try {
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            } catch (Throwable e) {
                AppUtils.logWithCaller("");
            }
        }
        if(DeviceCapabilities.isSupported()){
            panel.seekBar.setEnabled(!b);
            panel.autoCheckBox.setChecked(b);
        }else{
            // Reading the mode back means a failed write leaves the box showing the mode the
            // system really has.
            panel.syncAutoBrightness();
        }
    }
}
