/*
 * Writes the auto-rotate system setting once the rotate icon's spin animation ends, storing the
 * opposite of enabled.
 */
package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.provider.Settings;

import com.briviren.torderia.lockscreen.WriteSettingsGuide;

import app.ui.display.IntentUtils;

public class AutoRotateListener extends AnimatorListenerAdapter {
    public final boolean enabled;
    public final ToggleController owner;

    public AutoRotateListener(ToggleController owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            // enabled holds the state read before the spin started, so true writes 0 and false
            // writes 1.
            Settings.System.putInt(owner.context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, !enabled ? 1 : 0);
        } catch (SecurityException ex) {
            IntentUtils.launchActivity(owner.context, WriteSettingsGuide.class);
        }
    }
}
