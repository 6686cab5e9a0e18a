/*
 * Runnable that asks AppUtils.showKeyboard to show the soft keyboard for the captured EditText,
 * passing the activity's application context.
 */
package app.settings.listeners;

import android.widget.EditText;

import com.briviren.torderia.ui.ScreenshotSettingsActivity;

import app.util.system.AppUtils;

public class ScreenshotKeyboardRunnable implements Runnable {
    public final ScreenshotSettingsActivity activity;
    public final EditText editText;

    public ScreenshotKeyboardRunnable(ScreenshotSettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void run() {
        AppUtils.showKeyboard(activity.getApplicationContext(), this.editText);
    }
}
