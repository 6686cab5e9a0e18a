/*
 * Event carrying the Context that was handed to its constructor.
 */
package app.touch.modules.capture.events;

import android.content.Context;

public class SaveEvent {
    public Context context;

    public SaveEvent(Context context, String tempFilePath) {
        this.context = context;
    }
}
