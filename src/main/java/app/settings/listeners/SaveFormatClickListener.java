/*
 * Applies the image format at row which of ImageFormats.formats. The same string updates the
 * format icon, is shown unchanged in mSaveFormatView and is stored under "cap_save_format". The
 * icon is updated before the label and the setting, and the dialog closes last.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.ScreenshotSettingsActivity;
import app.touch.modules.capture.settings.options.ImageFormats;

public class SaveFormatClickListener implements DialogInterface.OnClickListener {

    private final ScreenshotSettingsActivity activity;

    public SaveFormatClickListener(ScreenshotSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String str = ImageFormats.formats[which];
        ScreenshotSettingsActivity.updateFormatIcon(activity, str);
        activity.mSaveFormatView.setText(str);
        AppSettings.putStringSetting("cap_save_format", str);
        dialog.dismiss();
    }
}
