/*
 * Event carrying a saved image's Bitmap together with the file path it was written to.
 */
package app.touch.modules.capture.events;

import android.graphics.Bitmap;

public class ImageSavedEvent {
    public Bitmap bitmap;
    public String path;

    public ImageSavedEvent(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }
}
