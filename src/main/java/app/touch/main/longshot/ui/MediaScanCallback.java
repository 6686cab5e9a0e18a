/*
 * Completes a successful save once the media scan reports it is done: it dismisses the edit
 * activity's save dialog, opens the saved file in ImagePageActivity and finishes the activity. It
 * opens the path given at construction rather than the one the scanner reports, and the connected
 * callback does nothing.
 */
package app.touch.main.longshot.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.briviren.torderia.gallery.ImagePageActivity;

public class MediaScanCallback implements MediaScannerConnection.MediaScannerConnectionClient {

    public final SaveResultConsumer consumer;
    public final String path;

    public MediaScanCallback(SaveResultConsumer consumer, String path) {
        this.consumer = consumer;
        this.path = path;
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        consumer.activity.saveDialog.dismiss();
        ImagePageActivity.startWithFile(consumer.activity, this.path, false);
        consumer.activity.finish();
    }
}
