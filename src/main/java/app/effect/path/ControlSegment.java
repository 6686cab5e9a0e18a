/*
 * Final pair of references to the two control points. The constructor stores the given PointF
 * objects without copying them, so they stay shared with the caller and remain mutable.
 */
package app.effect.path;

import android.graphics.PointF;

/**
 * The two control points of one cubic segment of the gesture trail.
 */
public class ControlSegment {
    public final PointF control1;
    public final PointF control2;

    public ControlSegment(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }
}
