package app.galtalix;

import android.content.DialogInterface;

import app.core.main.smartlaunch.ModeNames;

import com.briviren.torderia.galtalix.GaltaLixSettingsActivity;

public class ModeChooseListener implements DialogInterface.OnClickListener {
    public final GaltaLixSettingsActivity activity;

    public ModeChooseListener(GaltaLixSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes ModeNames.values, so the dialog's item order must match that array. Saving the mode
        // triggers the page's listener.
        int select_mode = ModeNames.values[which];
        activity.mModeView.setText(ModeNames.getLabel(activity.getApplicationContext(), select_mode));
        GaltaLixPrefs.setMode(select_mode);
        dialog.dismiss();
    }
}
