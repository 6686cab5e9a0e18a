/*
 * Pushes the edit holder's opLayout down by half of its own current height; for example, a 120 px
 * tall layout gets a translationY of 60.
 */
package app.touch.main.longshot.ui;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

public class ThumbOffsetRunnable implements Runnable {

    public final LongShotEditActivity.EditItemHolder holder;

    public ThumbOffsetRunnable(LongShotEditActivity.EditItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        float startOffsetY = holder.opLayout.getHeight() * 0.5f;
        holder.opLayout.setTranslationY(startOffsetY);
    }
}
