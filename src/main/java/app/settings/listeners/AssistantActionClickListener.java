/*
 * Applies a choice from the assistant action dialog. Row which indexes both actionTypes and
 * titles, so the two must stay in the same order. Choosing APP opens AppChooseActivity with
 * request code 6 and stores nothing here. Any other type saves its enum name under
 * "assistant_action" and shows the matching title. The dialog is dismissed either way.
 */
package app.settings.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.menu.ActionType;
import app.settings.AppSettings;
import com.briviren.torderia.hover.AppChooseActivity;
import com.briviren.torderia.ui.SettingsFragment;

import java.util.List;

public class AssistantActionClickListener implements DialogInterface.OnClickListener {

    private final SettingsFragment fragment;
    private final List actionTypes;
    private final CharSequence[] titles;

    public AssistantActionClickListener(SettingsFragment fragment, List actionTypes, CharSequence[] titles) {
        this.fragment = fragment;
        this.actionTypes = actionTypes;
        this.titles = titles;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionType actionType = (ActionType) this.actionTypes.get(which);
        if (actionType == ActionType.APP) {
            Intent actionIntent = new Intent(this.fragment.getContextOrDefault(), AppChooseActivity.class);
            this.fragment.startActivityForResult(actionIntent, 6);
        } else {
            // The enum name is what gets stored, so renaming an ActionType constant changes the
            // saved value.
            AppSettings.putStringSetting("assistant_action", actionType.name());
            this.fragment.mAssistantActionView.setText(this.titles[which]);
        }
        dialog.dismiss();
    }
}
