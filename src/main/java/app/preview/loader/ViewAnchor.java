/*
 * Holds a serializable snapshot of a view's scale, center point and orientation. The center's x
 * and y are copied into final floats at construction, so later changes to the PointF do not affect
 * it.
 */
package app.preview.loader;

import android.graphics.PointF;

import java.io.Serializable;

public class ViewAnchor implements Serializable{
    public final float scale;
    public final float x;
    public final float y;
    public final int orientation;

    public ViewAnchor(float scale, PointF center,int orientation) {
        this.scale = scale;
        this.x = center.x;
        this.y = center.y;
        this.orientation = orientation;
    }
}
