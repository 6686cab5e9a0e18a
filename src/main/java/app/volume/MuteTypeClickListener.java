/*
 * Handles a choice in the mute type dialog. It shows the chosen label on the settings activity,
 * saves the matching ringer mode and closes the dialog.
 */
package app.volume;

import android.content.DialogInterface;

import com.briviren.torderia.volume.VolumeCtrlSettingsActivity;

import app.settings.AppSettings;

public class MuteTypeClickListener implements DialogInterface.OnClickListener {
    public final VolumeCtrlSettingsActivity activity;

    public MuteTypeClickListener(VolumeCtrlSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * which indexes MuteTypeValues, in the order the dialog lists LABELS.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mMuteTypeView.setText(MuteTypeValues.LABELS[which]);
        // Saves the ringer mode value, not the list index, under "volume_mute_type".
        AppSettings.putIntSetting("volume_mute_type", MuteTypeValues.VALUES[which]);
        dialog.dismiss();
    }
}
