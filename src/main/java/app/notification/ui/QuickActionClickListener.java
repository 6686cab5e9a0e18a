/*
 * Handles a tap in the quick-action choice dialog, where which indexes both options and labels, so
 * the two lists must stay in the same order. Choosing the APP type opens the app chooser with
 * request code 1 and leaves storing to that result; any other type is saved by name under
 * "nt_quick_action" and shown in the activity's label.
 */
package app.notification.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.menu.ActionType;
import app.settings.AppSettings;

import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.notification.NotificationSettingsActivity;

import java.util.List;

public class QuickActionClickListener implements DialogInterface.OnClickListener {
    public final NotificationSettingsActivity activity;
    public final List options;
    public final CharSequence[] labels;

    public QuickActionClickListener(NotificationSettingsActivity activity, List options, CharSequence[] labels) {
        this.activity = activity;
        this.options = options;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionType type = (ActionType) options.get(which);
        if (type == ActionType.APP) {
            Intent intent = new Intent(activity, AppChooseActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            AppSettings.putStringSetting("nt_quick_action", type.name());
            activity.mQuickActionView.setText(labels[which]);
        }
        dialog.dismiss();
    }
}
