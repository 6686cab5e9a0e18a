/*
 * Turns the dialog row into a long-click mode, saves it under "menu_longclick_type" and shows the
 * matching label.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.FloatMenuSettingsActivity;

public class LongClickTypeClickListener implements DialogInterface.OnClickListener {

    private final FloatMenuSettingsActivity activity;

    public LongClickTypeClickListener(FloatMenuSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row 0 maps to mode 1 and row 1 to mode 2; any other row throws
        // ArrayIndexOutOfBoundsException.
        int mode = new int[]{1, 2}[which];
        // Mode 1 shows menu_type_jump, and every other mode shows menu_type_rp.
        activity.mLongClickView.setText(mode == 1 ? R.string.menu_type_jump : R.string.menu_type_rp);
        AppSettings.putIntSetting("menu_longclick_type", mode);
        dialog.dismiss();
    }
}
