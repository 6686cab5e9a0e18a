package app.touch.main.longshot.ui;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

/**
 * Keeps the adapter it was built with and overrides nothing itself.
 */
public class EditorItemListener implements LongShotEditActivity.ThumbDeleteListener {
    public final LongShotEditActivity.EditAdapter adapter;

    public EditorItemListener(LongShotEditActivity.EditAdapter adapter) {
        this.adapter = adapter;
    }
}
