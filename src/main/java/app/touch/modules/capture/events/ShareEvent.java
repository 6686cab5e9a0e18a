/*
 * Event carrying the Context that was handed to its constructor.
 */
package app.touch.modules.capture.events;

import android.content.Context;

public class ShareEvent {
    public Context context;
    public ShareEvent(Context context, String filePath) {
        this.context = context;
    }
}
