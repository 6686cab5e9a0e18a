/*
 * Applies a choice from the floating icon's long-press action dialog, with row which indexing both
 * actionTypes and titles. APP opens AppChooseActivity with request code 3 and stores nothing here.
 * Other types save their enum name under "dot_long_action" and set mLongClickActionTitle. Unlike
 * the double-tap listener, it shows no tip dialog, and the dialog is dismissed either way.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.menu.ActionType;
import app.settings.AppSettings;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.ui.FloatIconSettingsActivity;

import java.util.List;

public class LongClickActionClickListener implements DialogInterface.OnClickListener {

    private final FloatIconSettingsActivity activity;
    private final List actionTypes;
    private final CharSequence[] titles;

    public LongClickActionClickListener(FloatIconSettingsActivity activity, List actionTypes, CharSequence[] titles) {
        this.activity = activity;
        this.actionTypes = actionTypes;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (((ActionType) this.actionTypes.get(which)) == ActionType.APP) {
            Intent actionIntent = new Intent(activity, AppChooseActivity.class);
            this.activity.startActivityForResult(actionIntent, 3);
        } else {
            AppSettings.putStringSetting("dot_long_action", ((ActionType) this.actionTypes.get(which)).name());
            this.activity.mLongClickActionTitle.setText(this.titles[which]);
        }
        dialog.dismiss();
    }
}
