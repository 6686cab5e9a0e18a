/*
 * Base type for drawable shapes, holding the Paint they are drawn with.
 */
package app.touch.modules.capture.edit;

import android.graphics.Paint;

public abstract class PaintShape {
    public Paint paint;
}
