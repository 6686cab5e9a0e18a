/*
 * Base Shape holding one reusable Path, plus a helper that appends a polyline of design-space
 * points multiplied by a scale.
 */
package app.shape;

import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public abstract class PathShape extends Shape {
    public final Path path = new Path();

    /**
     * points needs at least one entry.
     */
    public static void addPolygon(Path path, float[][] points, float scale, boolean close) {
        path.moveTo(points[0][0] * scale, points[0][1] * scale);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i][0] * scale, points[i][1] * scale);
        }
        if (close) {
            path.close();
        }
    }
}
