/*
 * Draws a filled smooth curve through three points. setPoints stores the points, works out a pair
 * of cubic Bezier control points for each gap between neighbouring points, and invalidates the
 * view. onDraw rebuilds the path from those segments and fills it with paint. After setPoints,
 * segments holds one entry fewer than points, which onDraw relies on when it reads points.get(i +
 * 1).
 */
package app.gesture.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.effect.path.ControlSegment;
import app.graphics.PathHelper;

public class GestureTrailView extends View {

    public final List<ControlSegment> segments = new ArrayList<>();
    public final List<PointF> points = new ArrayList<>();
    public Path path = new Path();
    public Paint paint;

    public GestureTrailView(Context context) {
        super(context);
        this.paint = new Paint(5);
        this.paint.setColor(-1879048192);
        // With FILL, the open curve is filled as if closed back to its start point.
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(PointF startPoint, PointF centerPoint, PointF endPoint) {
        // The PointF objects are stored by reference, so changing them later changes the next draw
        // without recomputing the control points.
        this.points.clear();
        this.points.add(startPoint);
        this.points.add(centerPoint);
        this.points.add(endPoint);
        List<PointF> list = this.points;
        List<ControlSegment> list2 = this.segments;
        list2.clear();
        // Compute the two cubic control points for each segment between consecutive points
        int i = 0;
        // With three points the loop runs twice: i = 0 takes the first branch, and i = 1 equals
        // size - 2 and takes the second, so the last branch is not reached.
        while (i < list.size() - 1) {
            float control1X;
            float control1Y;
            float control2X;
            float control2Y;
            if (i == 0) {
                control1X = PathHelper.interpolate(list.get(i + 1).x, list.get(i).x, 0.35f, list.get(i).x);
                control1Y = PathHelper.interpolate(list.get(i + 1).y, list.get(i).y, 0.35f, list.get(i).y);
                // The second control point is the center moved back by 0.35 of the start-to-end
                // vector. Example: start (0,0), center (50,100), end (100,0) gives (15, 100).
                control2X = list.get(i + 1).x - ((list.get(i + 2).x - list.get(i).x) * 0.35f);
                control2Y = list.get(i + 1).y - ((list.get(i + 2).y - list.get(i).y) * 0.35f);
            } else if (i == list.size() - 2) {
                control1X = PathHelper.interpolate(list.get(i + 1).x, list.get(i - 1).x, 0.35f, list.get(i).x);
                control1Y = PathHelper.interpolate(list.get(i + 1).y, list.get(i - 1).y, 0.35f, list.get(i).y);
                // 35% back from the end toward the center. Example: center (50,100), end (100,0)
                // gives (82.5, 35).
                control2X = list.get(i + 1).x - ((list.get(i + 1).x - list.get(i).x) * 0.35f);
                control2Y = list.get(i + 1).y - ((list.get(i + 1).y - list.get(i).y) * 0.35f);
            } else {
                control1X = PathHelper.interpolate(list.get(i + 1).x, list.get(i - 1).x, 0.35f, list.get(i).x);
                control1Y = PathHelper.interpolate(list.get(i + 1).y, list.get(i - 1).y, 0.35f, list.get(i).y);
                control2X = list.get(i + 1).x - ((list.get(i + 2).x - list.get(i).x) * 0.35f);
                control2Y = list.get(i + 1).y - ((list.get(i + 2).y - list.get(i).y) * 0.35f);
            }
            PointF control1 = new PointF(control1X, control1Y);
            PointF control2 = new PointF(control2X, control2Y);
            list2.add(new ControlSegment(control1, control2));
            i++;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reset on every draw so curves from earlier frames do not pile up.
        this.path.reset();
        int i = 0;
        while (i < this.segments.size()) {
            if (i == 0) {
                // moveTo only before the first segment; each later cubicTo continues from the
                // previous end point.
                this.path.moveTo(this.points.get(i).x, this.points.get(i).y);
            }
            this.path.cubicTo(this.segments.get(i).control1.x, this.segments.get(i).control1.y, this.segments.get(i).control2.x, this.segments.get(i).control2.y, this.points.get(i + 1).x, this.points.get(i + 1).y);
            i++;
        }
        canvas.drawPath(this.path, this.paint);
    }
}
