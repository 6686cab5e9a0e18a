/*
 * Scrolls the list popup's NestedScrollView to its bottom; LongShotController posts it 150 ms
 * after appending a shot.
 */
package app.touch.main.longshot.ui;

import android.view.View;

public class ListShowRunnable implements Runnable {

    public final ShotListPopup popup;

    public ListShowRunnable(ShotListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.scroller.fullScroll(View.FOCUS_DOWN);
    }
}
