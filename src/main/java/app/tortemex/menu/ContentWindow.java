package app.tortemex.menu;

import android.content.Context;

/**
 * Marker base class: while one is open, hasContentWindow returns true.
 */
public abstract class ContentWindow extends FloatPanelBase {

    public ContentWindow(Context context) {
        super(context);
    }

    /** Stops what the window still runs; called when it is taken down. */
    public void cancel() {
    }

    @Override
    public void onStop() {
        cancel();
        super.onStop();
    }

}
