/*
 * Handles the outcome of SaveLongShotTask for the edit activity. Status 1 with a path logs a
 * success event, asks for a media scan and connects a MediaBrowserConnector. Its MediaScanCallback
 * later dismisses the save dialog, opens the image and closes the activity. Any other outcome, a
 * null result included, dismisses the dialog and shows the long-shot failure toast.
 */
package app.touch.main.longshot.ui;

import android.widget.Toast;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import app.util.AppUtils;
import app.ui.media.MediaBrowserConnector;
import app.touch.main.longshot.model.SaveResult;
import app.action.ActionHelper;
import io.reactivex.functions.Consumer;

public class SaveResultConsumer implements Consumer<SaveResult> {

    public final LongShotEditActivity activity;

    public SaveResultConsumer(LongShotEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final SaveResult saveResult) throws Exception {
        boolean success = false;
        String savePath = null;
        if (saveResult != null) {
            success = saveResult.status == 1;
            savePath = saveResult.path;
        }
        if (success && savePath != null) {
            ActionHelper.trackEvent("longshot_saveSuccess", null);
            AppUtils.scanMediaFile(activity.getApplicationContext(), savePath);
            final String savePathFinal = savePath;
            // On this path the save dialog stays up until MediaScanCallback runs.
            MediaBrowserConnector mediaBrowserConnector = new MediaBrowserConnector(activity.getApplicationContext(), savePathFinal, "image/*", new MediaScanCallback(SaveResultConsumer.this, savePathFinal));
            mediaBrowserConnector.connection.connect();
        } else {
            activity.saveDialog.dismiss();
            AppUtils.showToastRes(activity.getApplicationContext(), R.string.longshot_failed, Toast.LENGTH_SHORT);
        }
    }
}
