/*
 * Stores the float at row which of BitrateOptions.values under "video_bitrate" and shows its
 * formatBitrate label in mBitRateView. The dialog rows must follow the order of that array, and
 * the dialog closes afterwards.
 */
package app.settings.listeners;

import android.content.DialogInterface;

import app.settings.AppSettings;
import com.briviren.torderia.ui.SrSettingsActivity;
import app.touch.modules.capture.settings.options.BitrateOptions;

public class BitRateClickListener implements DialogInterface.OnClickListener {

    private final SrSettingsActivity activity;

    public BitRateClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        float bitrate = BitrateOptions.values[which];
        activity.mBitRateView.setText(BitrateOptions.formatBitrate(activity, bitrate));
        AppSettings.putFloatSetting("video_bitrate", bitrate);
        dialog.dismiss();
    }
}
