/*
 * Runnable that opens the soft keyboard for an input field through AppUtils.showKeyboard, using
 * the activity's application context.
 */
package app.music.ui;

import android.app.Activity;
import android.widget.EditText;

import app.util.system.AppUtils;

public final class ShowInputRunnable implements Runnable {
    public final EditText input;
    public final Activity activity;

    public ShowInputRunnable(Activity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void run() {
        AppUtils.showKeyboard(this.activity.getApplicationContext(), this.input);
    }
}
