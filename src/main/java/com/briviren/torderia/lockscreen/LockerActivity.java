/*
 * Shows a full-screen activity that darkens the display while it is in front. onCreate hides the
 * floating dot, saves the brightness mode, brightness and screen-off timeout, then writes a zero
 * timeout and zero manual brightness. onDestroy writes the saved values back and shows the dot
 * again. onStop finishes the activity, so leaving the screen leads to the restore in onDestroy.
 */
package com.briviren.torderia.lockscreen;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;

import app.lifecycle.BaseActivity;
import app.chooser.FloatDotManager;
import app.util.AppUtils;

public class LockerActivity extends BaseActivity {

    public int savedScreenOffTimeout;
    public int savedBrightnessMode;
    public int savedBrightness;

    /**
     * Set only when the saved mode was automatic, so onDestroy restores the mode only if this
     * activity changed it.
     */
    public boolean brightnessModeChanged;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatDotManager.Holder.INSTANCE.hideDotAnimated(null);
        AppUtils.setFullScreen(this, true);
        try {
            ContentResolver contentResolver = getContentResolver();
            savedBrightnessMode = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            savedBrightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
            savedScreenOffTimeout = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_OFF_TIMEOUT);
            //write some settings
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 0);
            // Switches automatic brightness to manual so that the fixed brightness written below
            // is the one used.
            if (savedBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                brightnessModeChanged = true;
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
        } catch (Throwable t) {
            // If any settings read or write throws, the activity closes at once.
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        FloatDotManager.Holder.INSTANCE.showDotSafely();
        try {
            ContentResolver contentResolver = getContentResolver();
            if (brightnessModeChanged) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        savedBrightnessMode);
            }
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS,
                    savedBrightness);
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT,
                    savedScreenOffTimeout);
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop ends the lock as soon as another screen comes forward or the display
        // turns off, which triggers the restore in onDestroy.
        finish();
    }

    @Override
    public void onBackPressed() {
        //not back
    }
}
