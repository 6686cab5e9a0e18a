/*
 * Dialog click listener that closes the given Activity on any button; the positive button first
 * opens the system details page for that Activity's own package.
 */
package app.ui.display;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 打开当前App详细设置的缺省监听器
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public SettingsDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            IntentUtils.openAppSettings(activity, activity.getPackageName());
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
