/*
 * Copies each animated integer into the BoostNoticeView progress bar, whose max is 100, so the
 * value reads as a percent.
 */
package app.boost.ui;

import android.animation.ValueAnimator;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BoostNoticeView notice;

    public ProgressUpdateListener(final BoostNoticeView notice) {
        super();
        this.notice = notice;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        this.notice.progressBar.setProgress((Integer) animation.getAnimatedValue());
    }

}
