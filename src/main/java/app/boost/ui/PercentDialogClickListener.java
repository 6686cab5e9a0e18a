/*
 * Handles a pick in the notice threshold dialog. The chosen index selects both the stored percent
 * and the label shown on the settings screen.
 */
package app.boost.ui;

import android.content.DialogInterface;

import com.briviren.torderia.boost.BoostSettingsActivity;

import app.settings.AppSettings;

public class PercentDialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final BoostSettingsActivity activity;

    public PercentDialogClickListener(final BoostSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog,final int which) {
        // which must be a valid index into PercentOptions, 0 to 3. Index 0 stores 0, the automatic
        // setting.
        final int percent = PercentOptions.PERCENT_VALUES[which];
        this.activity.mPercentView.setText(PercentOptions.PERCENT_LABELS[which]);
        AppSettings.putIntSetting("boost_notice_percent", percent);
        dialog.dismiss();
    }

}
