/*
 * Two fixed arcs, each a start angle and a sweep in degrees, read directly through public final
 * fields. Both sweep half a circle and differ only in where they start, 180 degrees apart.
 */
package app.support.widget.shape;

/**
 * Side of the dot an ArcLayout fans its children out to, with the start and sweep of the arc in
 * degrees (0 points right, angles grow clockwise as on screen).
 */
public enum Arc {
    LEFT(270, 180),
    RIGHT(90, 180);

    public final int startAngle;
    public final int sweepAngle;

    Arc(int startAngle, int sweepAngle) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }
}
