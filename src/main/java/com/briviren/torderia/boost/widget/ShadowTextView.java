/*
 * Shows a byte count or a percentage through PercentTextView's number and unit, and can move the
 * shown count toward a target by chaining short ValueAnimators. The view listens to its own
 * animator: each end computes the next step from currentValue and targetValue and starts a fresh
 * 200 ms animator, updates rewrite the text at most every 100 ms, and a cancel stops the chain.
 * setSize and setPercent cancel any running animator and set the value directly.
 */
package com.briviren.torderia.boost.widget;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class ShadowTextView extends PercentTextView implements
        Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;
    public long currentValue;
    public long targetValue;
    public boolean cancelled;
    public long previousTarget;
    public long lastUpdateTime;
    public TypeEvaluator<Long> evaluator = new LongEvaluator();

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Jumps half the gap right after the target changes and a tenth per step afterwards, with
     * integer division: from 0 toward 1000 the steps are 500, 550, 595, and once the gap is under
     * 10 the step equals currentValue and onAnimationEnd stops chaining.
     */
    private long getNextStepSize() {
        if (previousTarget != targetValue) {
            previousTarget = targetValue;
            // Moving by half the distance in Bytes
            // if the target value has changed
            return currentValue + (targetValue - currentValue) / 2;
        }

        // Move by a tenth of the distance while the target is unchanged
        return currentValue + (targetValue - currentValue) / 10;
    }

    public final String formatBytes(long bytes) {
        float result = bytes;
        // Thresholds are 1000 KB and 1000 MB, so 1,024,000 bytes already shows as 0.98 MB; smaller
        // values are in KB, e.g. 512 bytes as 0.50.
        boolean mb = bytes >= 1000 * 1024;
        boolean gb = bytes >= 1000 * 1024 * 1024;

        String unit = "KB";
        //bytes -> MB or GB (autodetect)
        if (gb) {
            result = bytes * 1f / (1024 * 1024 * 1024);
            unit = "GB";
        } else if (mb) {
            result = bytes * 1f / (1024 * 1024);
            unit = "MB";
        } else {
            result = bytes * 1f / 1024;
        }

        setUnit(unit);
        String format = "#0.00";

        // Keeps about three significant digits: two decimals below 10, one below 100, none from
        // 100 up.
        if (result >= 100) {
            format = "#0";
        } else if (result >= 10) {
            format = "#0.0";
        }

        DecimalFormat nf = new DecimalFormat(format);
        DecimalFormatSymbols symbols = nf.getDecimalFormatSymbols();
        // Forces a dot as the decimal separator whatever the default locale uses.
        symbols.setDecimalSeparator('.');
        nf.setDecimalFormatSymbols(symbols);
        String rez = nf.format(result);
        return rez.replaceAll("-", ".");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (animator != null) {
            animator.removeUpdateListener(ShadowTextView.this);
            animator.removeListener(ShadowTextView.this);
        }
        animator = null;
        // A cancel reaches here after onAnimationCancel, so a cancelled animator never starts a
        // successor.
        if (cancelled) {
            return;
        }
        if (currentValue == targetValue) {
            return;
        }

        boolean hasReachedPotentialMaxValue = false;
        if (!hasReachedPotentialMaxValue) {
            long sizeStep = getNextStepSize();
            if (sizeStep == currentValue) {
                return;
            }
            animator = new ValueAnimator();
            animator.setDuration(200);
            animator.addListener(ShadowTextView.this);
            animator.addUpdateListener(ShadowTextView.this);
            animator.setObjectValues(currentValue, sizeStep);
            animator.setEvaluator(evaluator);
            animator.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        cancelled = false;
        lastUpdateTime = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueanimator) {
        long size = (Long) valueanimator.getAnimatedValue();
        if (size == currentValue) {
            return;
        }
        // onAnimationStart resets lastUpdateTime, so the first changed value always passes; later
        // ones wait 100 ms, so currentValue, which the next step starts from, can stay short of
        // the animator's end value.
        if (System.currentTimeMillis() - lastUpdateTime < 100)
            return;
        lastUpdateTime = System.currentTimeMillis();

        currentValue = size;
        setNumber(formatBytes(size));
    }

    public void setPercent(int percent) {
        if (animator != null) {
            animator.cancel();
        }
        // The percent path fixes the target at 100 and leaves previousTarget unchanged.
        targetValue = 100l;
        currentValue = (long) percent;
        setUnit("%");
        setNumber(String.valueOf(percent));
    }

    /**
     * Sets the size shown on the screen, cancelling any running animation
     */
    public void setSize(long size) {
        if (animator != null) {
            animator.cancel();
        }

        // Negative sizes show as 0; making all three values equal leaves no gap for a later step
        // to animate.
        if (size < 0l) {
            currentValue = targetValue = previousTarget = 0l;
        } else {
            currentValue = targetValue = previousTarget = size;
        }
        setNumber(formatBytes(currentValue));
    }

    public static class LongEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue,
                               Object endValue) {
            long start = (Long) startValue;
            long end = (Long) endValue;
            // Linear interpolation clamped to end, so a fraction above 1 cannot overshoot: from
            // 100 to 200 at 1.2 it returns 200.
            long result = (long) (start + fraction * (end - start));
            if (start < end) {
                if (result > end) {
                    return end;
                }
            } else {
                if (result < end) {
                    return end;
                }
            }
            return result;
        }
    }

}
