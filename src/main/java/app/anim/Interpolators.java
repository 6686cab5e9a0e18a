/*
 * Holds one shared instance of each animation curve used across the app. Several alias fields
 * point at the same object, so a reference comparison treats the aliases as identical. An instance
 * of the class used as an Interpolator passes every call on to STANDARD.
 */
package app.anim;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

import app.animation.interpolator.MultiSegmentInterpolator;

/**
 * Shared interpolators. An instance is itself the standard (fast-out, slow-in) curve.
 */
public class Interpolators implements Interpolator {
    /**
     * A cubic Bézier with control points (0.4, 0) and (0.2, 1): a quick start, then a long, gentle
     * finish.
     */
    public static final Interpolator STANDARD = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
    public static final Interpolator standard = STANDARD;
    public static final Interpolator INTERPOLATOR = STANDARD;
    public static final Interpolator interpolator = STANDARD;
    public static final Interpolator DEFAULT = new AccelerateDecelerateInterpolator();
    public static final Interpolator DECELERATE = new DecelerateInterpolator();
    public static final Interpolator decelerate = DECELERATE;
    /**
     * Control points (0.25, 0.1) and (0.25, 1): a mild start and a soft landing, gentler than
     * STANDARD.
     */
    public static final Interpolator SMOOTH = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public static final Interpolator EASE = SMOOTH;
    /**
     * The first control point sits at the origin, so motion starts at full speed and only slows
     * into the end.
     */
    public static final Interpolator SLIDE = new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);
    public static final Interpolator slide = SLIDE;
    /**
     * Runs past 1 before settling back, using the platform's default tension.
     */
    public static final Interpolator SCALE = new OvershootInterpolator();
    public static final Interpolator SCALE_IN = SCALE;
    public static final Interpolator FADE = new LinearInterpolator();
    /**
     * Eases out to the middle and back, for animations whose values go there and return.
     */
    public static final Interpolator PULSE = new MultiSegmentInterpolator(new AccelerateDecelerateInterpolator(), 0.0f, 0.5f, 1.0f);

    /**
     * Gives the same curve as STANDARD, so an Interpolators object can go wherever a single
     * interpolator is expected.
     */
    @Override
    public float getInterpolation(float input) {
        return STANDARD.getInterpolation(input);
    }
}
