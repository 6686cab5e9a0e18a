/*
 * Handles the buttons of the microphone error dialog that ScreenRecorder shows.
 */
package app.screenrecord.recorder;

import app.action.ActionHelper;
import h.d.b.b.dialog.config.DialogActionListener;
import h.d.b.b.dialog.config.DialogHost;

public class MicDialogListener implements DialogActionListener {

    public final ScreenRecorder recorder;

    public MicDialogListener(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onAction(DialogHost dialog, int which) {
        // Button -2 retries the recording without audio and -1 opens permission settings; any
        // other value does nothing here.
        if(which==-2){
            recorder.startRecord(false);
        }else if (which==-1){
            ActionHelper.openPermissionSettings(ScreenRecorder.getContext(recorder));
        }
    }
}
