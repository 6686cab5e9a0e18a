/*
 * One static helper shifts a single float coordinate by a scaled difference, so a point needs one
 * call for x and another for y.
 */
package app.graphics;

/**
 * Control point arithmetic for the smooth gesture trail.
 */
public class PathHelper {

    /**
     * base moved by the fraction t of the distance from b to a: base + (a - b) * t. For example
     * a 300, b 0, t 0.35 and base 100 give 205.
     */
    public static float interpolate(float a, float b, float t, float base) {
        return base + (a - b) * t;
    }
}
