/*
 * Applies a choice from the floating icon's double-tap action dialog, with row which indexing both
 * actionTypes and titles. Any type other than NONE first shows the double-click tip, unless
 * "never_double_tip" is set. APP opens AppChooseActivity with request code 2 and stores nothing
 * here. Other types save their enum name under "dot_double_action" and update mDoubleActionTitle.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.settings.AppSettings;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.ui.FloatIconSettingsActivity;

import java.util.List;

public class DoubleActionClickListener implements DialogInterface.OnClickListener {

    private final FloatIconSettingsActivity activity;
    private final List actionTypes;
    private final CharSequence[] titles;

    public DoubleActionClickListener(FloatIconSettingsActivity activity, List actionTypes, CharSequence[] titles) {
        this.activity = activity;
        this.actionTypes = actionTypes;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionType actionType = (ActionType) this.actionTypes.get(which);
        String name = actionType.name();
        CharSequence charSequence = this.titles[which];
        // This check runs ahead of the APP branch, so the tip also appears before the app chooser
        // opens.
        if (!(ActionType.NONE.name().equals(name) || PrefsStore.getBooleanPref("never_double_tip", false))) {
            FloatIconSettingsActivity.showDoubleClickTipDialog(this.activity);
        }
        if (actionType == ActionType.APP) {
            Intent actionIntent = new Intent(activity, AppChooseActivity.class);
            this.activity.startActivityForResult(actionIntent, 2);
        } else {
            AppSettings.putStringSetting("dot_double_action", name);
            activity.mDoubleActionTitle.setText(charSequence);
        }
        dialog.dismiss();
    }
}
