/*
 * Handles a pick in the volume type list. It shows the type's label, updates the activity's type
 * icon, saves the type and closes the dialog.
 */
package app.volume;

import android.content.DialogInterface;

import com.briviren.torderia.volume.VolumeCtrlSettingsActivity;

import app.core.touch.volume.VolumeTypeValues;
import app.settings.AppSettings;

public class VolumeTypeClickListener implements DialogInterface.OnClickListener {
    public final VolumeCtrlSettingsActivity activity;

    public VolumeTypeClickListener(VolumeCtrlSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * which indexes VolumeTypeValues.TYPES, the order the dialog lists them in.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int type = VolumeTypeValues.TYPES[which];
        activity.mTypeView.setText(VolumeTypeValues.label(activity, type));
        // The label, the icon and the "volume_type" setting all use the same type value taken from
        // TYPES.
        activity.updateTypeIcon(type);
        AppSettings.putIntSetting("volume_type", type);
        dialog.dismiss();
    }
}
