/*
 * Creates the three-button alert in onCreate and shows it at once. It forwards each button press
 * to onDialogClick, which is an empty hook here, and finishes the activity when the dialog is
 * dismissed. onDestroy closes a dialog that is still showing without letting that close call
 * finish again.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.briviren.torderia.cn.R;

/**
 * Activity that only shows an alert dialog, reports its buttons to onDialogClick and finishes when
 * the dialog goes away. The dialog is the microphone-failure one of ScreenRecorder (same title,
 * message and buttons as its FloatDialog), which starts MicPermissionDlg when that floating dialog
 * cannot be shown.
 */
public class BaseDialog extends Activity
        implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is the listener for all three buttons and for dismiss. An AlertDialog
        // button press also dismisses the dialog, so every press ends in finish().
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.mic_dlg_msg)
                .setPositiveButton(R.string.mic_dlg_btn3, this)
                .setNeutralButton(R.string.mic_dlg_btn1, this)
                .setNegativeButton(R.string.mic_dlg_btn2, this)
                .setOnDismissListener(this)
                .create();
        dialog.show();
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public void onDialogClick(int which) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onDialogClick(which);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            // Detaching the listener first keeps the dismiss from calling finish() on an activity
            // that is already being destroyed. Dismissing keeps the dialog's window from outliving
            // the activity.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
