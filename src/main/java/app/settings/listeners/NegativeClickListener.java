/*
 * Turns a view click into a call to the wrapped dialog listener with this dialog and
 * BUTTON_NEGATIVE. It dismisses nothing itself, so closing is left to that listener.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class NegativeClickListener implements View.OnClickListener {
    public final DialogInterface.OnClickListener listener;
    public final AlertDialog dialog;

    public NegativeClickListener(DialogInterface.OnClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
