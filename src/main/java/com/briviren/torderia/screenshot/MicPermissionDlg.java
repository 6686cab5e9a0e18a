/*
 * Dialog that logs micActivityShow when it is created. The positive button opens permission
 * settings through ActionHelper, the negative button turns off the video_record_with_audio
 * setting, and any other button does nothing.
 */
package com.briviren.torderia.screenshot;

import android.content.DialogInterface;
import android.os.Bundle;

import app.settings.AppSettings;
import app.action.ActionHelper;
import app.dialog.BaseDialog;

public class MicPermissionDlg extends BaseDialog {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.trackEvent("micActivityShow", null);
    }

    @Override
    public void onDialogClick(int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActionHelper.openPermissionSettings(getApplicationContext());
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            AppSettings.putBooleanSetting("video_record_with_audio", false);
        }
    }
}
