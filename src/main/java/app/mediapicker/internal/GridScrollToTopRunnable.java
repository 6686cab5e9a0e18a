/*
 * Runnable that scrolls a MediaGridView's inner grid back to its first item by selecting position
 * 0.
 */
package app.mediapicker.internal;

import com.briviren.lib.common.mediapicker.MediaGridView;

public class GridScrollToTopRunnable implements Runnable {
    public final MediaGridView gridView;

    public GridScrollToTopRunnable(MediaGridView v) {
        this.gridView = v;
    }

    @Override
    public void run() {
        gridView.gridView.setSelection(0);
    }
}
