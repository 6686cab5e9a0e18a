/*
 * Writes the slider position straight into the system screen brightness setting whenever the user
 * moves it.
 */
package app.tortemex.menu;

import android.content.ContentResolver;
import android.provider.Settings;
import android.widget.SeekBar;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BrightnessPanel panel;

    public BrightnessSeekListener(BrightnessPanel panel){


        this.panel=panel;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // b is true only for changes made by the user, so setProgress calls from
        // syncBrightnessProgress write nothing back; a failed write is dropped without notice.
        if(b){
            ContentResolver resolver=panel.context.getContentResolver();
            try {
                Settings.System.putInt(resolver,"screen_brightness",i);
            }catch(Throwable t){
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
