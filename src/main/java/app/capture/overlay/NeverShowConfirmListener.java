/*
 * Checkbox handler that writes its checked state straight to the never_show_exit_confirm
 * preference on every change. Unchecking stores false rather than clearing the preference.
 */
package app.capture.overlay;

import android.widget.CompoundButton;

import com.briviren.torderia.screenshot.CapEditActivity;

import app.lifecycle.PrefsStore;

public class NeverShowConfirmListener implements CompoundButton.OnCheckedChangeListener {
    public final CapEditActivity activity;
    public NeverShowConfirmListener(CapEditActivity activity2) {
        activity = activity2;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsStore.putBoolean("never_show_exit_confirm", isChecked);
    }
}
