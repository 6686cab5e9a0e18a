/*
 * When the dialog is dismissed, it removes any pending posts of the given runnable from the view,
 * so that runnable can't run after the dialog closes.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.briviren.torderia.ui.SrSettingsActivity;

public class SrDismissListener implements DialogInterface.OnDismissListener {
    public final SrSettingsActivity activity;
    public final View view;
    public final Runnable runnable;

    public SrDismissListener(SrSettingsActivity activity, View view, Runnable runnable) {
        this.activity = activity;
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.removeCallbacks(runnable);
    }
}
