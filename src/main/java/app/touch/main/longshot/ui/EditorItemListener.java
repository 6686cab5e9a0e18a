package app.touch.main.longshot.ui;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

/**
 * Keeps the Editor it was built with and overrides nothing itself.
 */
public class EditorItemListener implements LongShotEditActivity.ItemListener {
    public final LongShotEditActivity.Editor host;

    public EditorItemListener(LongShotEditActivity.Editor host) {
        this.host = host;
    }
}
