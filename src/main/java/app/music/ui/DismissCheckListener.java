/*
 * Saves the state of a dialog's checkbox when that dialog is dismissed, through
 * MusicSettings.setSimTipNeverShown.
 */
package app.music.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.briviren.torderia.music.BaseSongsFragment;

public class DismissCheckListener implements DialogInterface.OnDismissListener {
    public final BaseSongsFragment fragment;
    public final CheckBox checkBox;


    public DismissCheckListener(BaseSongsFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal path (button, back or outside touch), so the box's final state
        // is always stored.
        MusicSettings.setSimTipNeverShown(checkBox.isChecked());
    }
}
