/*
 * Applies a choice from the floating icon's tap action dialog; row which indexes both actionTypes
 * and titles, so they must keep the same order. APP opens AppChooseActivity with request code 1
 * and stores nothing here; this code differs from the 2 and 3 used by the double-tap and
 * long-press listeners. Other types save their enum name under "dot_tap_action" and set
 * mTapActionTitle.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.menu.ActionType;
import app.settings.AppSettings;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.ui.FloatIconSettingsActivity;

import java.util.List;

public class TapActionClickListener implements DialogInterface.OnClickListener {

    private final FloatIconSettingsActivity activity;
    private final List actionTypes;
    private final CharSequence[] titles;

    public TapActionClickListener(FloatIconSettingsActivity activity, List actionTypes, CharSequence[] titles) {
        this.activity = activity;
        this.actionTypes = actionTypes;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionType actionType = (ActionType) this.actionTypes.get(which);
        if (actionType == ActionType.APP) {
            Intent actionIntent = new Intent(activity, AppChooseActivity.class);
            activity.startActivityForResult(actionIntent, 1);
        } else {
            AppSettings.putStringSetting("dot_tap_action", actionType.name());
            activity.mTapActionTitle.setText(titles[which]);
        }
        dialog.dismiss();
    }
}
