/*
 * Runnable that shows the soft keyboard for the captured EditText through InputMethodManager,
 * using the activity's application context.
 */
package app.settings.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.briviren.torderia.ui.SrSettingsActivity;

public class SrKeyboardRunnable implements Runnable {
    public final SrSettingsActivity activity;
    public final EditText editText;

    public SrKeyboardRunnable(SrSettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void run() {
        Context context = activity.getApplicationContext();
        // A null manager skips the request.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED makes this an explicit request to show the keyboard rather than an
            // implicit one.
            imm.showSoftInput(this.editText, InputMethodManager.SHOW_FORCED);
        }
    }
}
