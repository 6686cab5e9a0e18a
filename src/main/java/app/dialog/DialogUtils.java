/*
 * Static pass-throughs that hand the context and params unchanged to AppUtils. showDialog returns
 * whatever AppUtils returns, and showChoiceDialog returns nothing.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.util.AppUtils;

/**
 * Shows the common alert dialog; the same as AppUtils.showDialog / showChoiceDialog.
 */
public class DialogUtils {

    public static DialogInterface showDialog(Context context, AlertDialogParams params) {
        return AppUtils.showDialog(context, params);
    }

    public static void showChoiceDialog(Context context, AlertDialogParams params) {
        AppUtils.showChoiceDialog(context, params);
    }
}
