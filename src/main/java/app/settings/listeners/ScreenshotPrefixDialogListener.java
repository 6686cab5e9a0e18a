/*
 * Sets up the screenshot file-prefix dialog once it is shown. It focuses the input, replaces the
 * positive button's click handling to save the trimmed prefix under "cap_file_prefix", and watches
 * edits to block prefixes that contain a slash. The button is fetched here because AlertDialog
 * creates it only on show. The given view is made visible while a prefix is rejected.
 */
package app.settings.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briviren.torderia.ui.ScreenshotSettingsActivity;

import app.settings.AppSettings;
import app.ui.text.TextWatcherAdapter;

public class ScreenshotPrefixDialogListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final View view;

    public final EditText editText;
    public final ScreenshotSettingsActivity activity;

    public ScreenshotPrefixDialogListener(ScreenshotSettingsActivity activity, EditText editText, AlertDialog dialog, View view) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
        this.view = view;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        editText.requestFocus();
        final Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the listener directly on the button replaces the dialog's own click handling, so
        // the dialog closes only through the dismiss call. An empty field saves an empty prefix.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence text = editText.getText();
                String prefix = text.toString().trim();
                AppSettings.putStringSetting("cap_file_prefix", prefix);
                activity.mFilePrefixView.setText(prefix);
                dialog.dismiss();
            }
        });
        // Runs only on edits, so text already present when the dialog opens isn't checked until it
        // changes. Example: "shot/2" disables the button at half opacity and shows the view, while
        // "shot" or an empty field re-enables it and hides the view.
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String prefix = s.toString().trim();
                if (!prefix.isEmpty() && prefix.contains("/")) {
                    positiveButton.setAlpha(0.5f);
                    positiveButton.setEnabled(false);
                    view.setVisibility(View.VISIBLE);

                } else {
                    positiveButton.setAlpha(1f);
                    positiveButton.setEnabled(true);
                    view.setVisibility(View.GONE);
                }
            }
        });
    }
}
