/*
 * Handles a pick in the volume dialog list. It shows the chosen type's label on the settings
 * activity, saves the type and closes the dialog.
 */
package app.volume;

import android.content.DialogInterface;

import com.briviren.torderia.volume.VolumeCtrlSettingsActivity;

import app.core.touch.volume.VolumeDlgValues;
import app.settings.AppSettings;

public class VolumeDlgClickListener implements DialogInterface.OnClickListener {
    public final VolumeCtrlSettingsActivity activity;

    public VolumeDlgClickListener(VolumeCtrlSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * which indexes VolumeDlgValues.TYPES, the order the dialog lists them in.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is turned into a type first, so the label and the saved "volume_dlg" value
        // both come from the type, not from the position.
        int type = VolumeDlgValues.TYPES[which];
        activity.mDlgView.setText(VolumeDlgValues.label(activity, type));
        AppSettings.putIntSetting("volume_dlg", type);
        dialog.dismiss();
    }
}
