package app.touch.main.longshot.ui;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

public class ThumbOffsetRunnable implements Runnable {

    public final LongShotEditActivity.ImageHolder holder;

    public ThumbOffsetRunnable(LongShotEditActivity.ImageHolder holder) {
        this.holder = holder;
    }

    /**
     * Moves the content down by half its current height; before layout that height is 0 and
     * nothing moves.
     */
    @Override
    public void run() {
        float startOffsetY = holder.contentView.getHeight() * 0.5f;
        holder.contentView.setTranslationY(startOffsetY);
    }
}
