/*
 * Saves the screenshot quality chosen at row which under the int setting "cap_save_quality" and
 * shows it in mSaveQualityView.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.ScreenshotSettingsActivity;
import app.touch.modules.capture.settings.options.QualityOptions;

public class SaveQualityClickListener implements DialogInterface.OnClickListener {

    private final ScreenshotSettingsActivity activity;

    public SaveQualityClickListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String qualityStr = QualityOptions.qualities[which];
        // Qualities are kept as strings and parsed here, so an entry that is not a decimal integer
        // throws NumberFormatException. The label is rebuilt from the parsed int, so "090" would
        // show as "90".
        int quality = Integer.valueOf(qualityStr);
        activity.mSaveQualityView.setText(String.valueOf(quality));
        AppSettings.putIntSetting("cap_save_quality", quality);
        dialog.dismiss();
    }
}
