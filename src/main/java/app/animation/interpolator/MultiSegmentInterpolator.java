/*
 * Remaps animation progress so a base easing curve runs separately inside each span between
 * consecutive breakpoints in fractions, easing in and out again at every breakpoint. With fewer
 * than two breakpoints, or an input outside every span, the base curve gets the raw input.
 */
package app.animation.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class MultiSegmentInterpolator implements Interpolator {
    public TimeInterpolator baseInterpolator;
    public float[] fractions;

    public MultiSegmentInterpolator(TimeInterpolator baseInterpolator, float... fractions) {
        this.baseInterpolator = baseInterpolator;
        this.fractions = fractions;
    }

    // Applies the base interpolator separately within each segment between consecutive fractions.
    @Override
    public synchronized float getInterpolation(float input) {
        if (this.fractions.length > 1) {
            int i = 0;
            while (i < this.fractions.length - 1) {
                int next = i + 1;
                float[] segmentFractions = this.fractions;
                float start = segmentFractions[i];
                float end = segmentFractions[next];
                float span = end - start;
                // Both ends are inclusive, so an input on a shared breakpoint is handled by the
                // earlier span.
                if (input >= start && input <= end) {
                    // The input is scaled to 0..1 within its span, eased, then mapped back: with
                    // breakpoints 0.5 and 1.0 and input 0.75, the curve is read at 0.5, multiplied
                    // by 0.5 and shifted up by 0.5.
                    return this.baseInterpolator.getInterpolation((input - start) / span) * span + start;
                }
                i = next;
            }
        }
        return this.baseInterpolator.getInterpolation(input);
    }
}
