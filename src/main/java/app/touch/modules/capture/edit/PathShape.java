/*
 * A shape that pairs a Path with the Paint it inherits from PaintShape.
 */
package app.touch.modules.capture.edit;

import android.graphics.Path;

public class PathShape extends PaintShape {
    public Path path;
}
