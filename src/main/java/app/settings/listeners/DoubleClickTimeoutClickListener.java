package app.settings.listeners;

import android.content.DialogInterface;

import app.menu.DoubleClickTimeoutOptions;
import app.settings.AppSettings;
import com.briviren.torderia.ui.FloatIconSettingsActivity;

public class DoubleClickTimeoutClickListener implements DialogInterface.OnClickListener {

    private final FloatIconSettingsActivity activity;

    public DoubleClickTimeoutClickListener(FloatIconSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Rows must follow the order of DoubleClickTimeoutOptions.timeouts; the float is stored
     * unchanged and only the label goes through formatTimeout.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        float timeout = DoubleClickTimeoutOptions.timeouts[which];
        activity.mTimeoutView.setText(DoubleClickTimeoutOptions.formatTimeout(timeout));
        AppSettings.putFloatSetting("doubleclick_timeout", timeout);
        dialog.dismiss();
    }
}
