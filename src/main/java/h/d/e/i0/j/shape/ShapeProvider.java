/*
 * Builds the Path for a shape id within given bounds and reports that shape's width and height.
 */
package h.d.e.i0.j.shape;

import android.graphics.Path;

/**
 * Supplies the shapes PathDrawable draws, by shape id.
 */
public interface ShapeProvider {
    Path createPath(int shapeId, int left, int top, int right, int bottom);

    int getShapeWidth(int shapeId);

    int getShapeHeight(int shapeId);
}
