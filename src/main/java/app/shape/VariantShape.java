/*
 * Glyph shape that picks one of five outlines on the 96-unit grid by variant: 0 play triangle, 1
 * two bars, 2 right arrow, 3 mirrored arrow, 4 diamond with a centre hole; other values add no
 * glyph. With withCircle set it also draws a translucent disk and a ring, and uses no outline
 * stroke.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class VariantShape extends GlyphShape {
    public static final float[][] playPoints = {
            {36.23f, 30.41f},
            {67.11f, 48.24f},
            {36.23f, 66.07f}
    };
    public static final float[][] barPoints = {
            {32.53f, 32.53f},
            {43.91f, 32.53f},
            {43.91f, 63.47f},
            {32.53f, 63.47f}
    };
    public static final float[][] arrowPoints = {
            {28f, 34f},
            {51f, 47f},
            {51f, 34f},
            {74f, 48f},
            {51f, 62f},
            {51f, 49f},
            {28f, 62f}
    };
    public static final float[][] diamondPoints = {
            {28.8f, 67.2f},
            {40.0f, 40.0f},
            {67.2f, 28.8f},
            {56.0f, 56.0f},
    };

    public int variant;
    public boolean withCircle = true;

    public VariantShape(int variant) {
        this.variant = variant;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, float width, float height) {
        float scale = Math.min(width, height) / 96f;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        float radius = 40 * scale;
        if (withCircle) {
            int bgColor = paint.getColor();
            paint.setColor(0x60000000);
            canvas.drawCircle(halfWidth, halfHeight, radius, paint);
            paint.setColor(bgColor);
        }
    }

    @Override
    public Object buildPath(float width, float height) {
        final float scale = Math.min(width, height) / 96f;
        final float halfWidth = width / 2, halfHeight = height / 2;
        final float radius = 40 * scale;

        final Path path = this.path;
        if (withCircle) {
            path.addCircle(halfWidth, halfHeight, radius, Path.Direction.CW);
            // The inner circle runs counter-clockwise, so under the default winding fill it cuts a
            // hole, leaving a ring 4 units wide inside the radius-40 disk.
            path.addCircle(halfWidth, halfHeight, radius - 4 * scale, Path.Direction.CCW);
        }

        if (variant == 0) {
            //播放样式
            addPolygon(path, playPoints, scale, true);
        } else if (variant == 1) {
            //暂停样式
            //第二条
            final float delta = (52.09f - barPoints[0][0]);
            addPolygon(path, barPoints, scale, true);
            for (final float[] point : barPoints) {
                point[0] += delta;
            }
            addPolygon(path, barPoints, scale, true);
            for (final float[] point : barPoints) {
                point[0] -= delta;
            }
        } else if (variant == 2) {
            //箭头样式
            addPolygon(path, arrowPoints, scale, true);
        } else if (variant == 3) {
            //左箭头样式
            for (final float[] point : arrowPoints) {
                // Mirrors x about 96, so 28 becomes 68 and 74 becomes 22; the values are restored
                // below.
                point[0] = 96 - point[0];
            }
            addPolygon(path, arrowPoints, scale, true);
            for (final float[] point : arrowPoints) {
                point[0] = 96 - point[0];
            }
        } else if (variant == 4) {
            //菱形样式
            addPolygon(path, diamondPoints, scale, true);
            // Wound opposite to the clockwise diamond, the small circle leaves a hole of radius 4
            // units at the centre.
            path.addCircle(halfWidth, halfHeight, 4 * scale, Path.Direction.CCW);
        }

        // Set here because drawGlyph reads strokeDp only after calling buildPath.
        strokeDp = withCircle ? 0 : 6;

        return path;
    }

    @Override
    public void onResize(float width, float height) {
        //只有不带圆形背景, 才需要像素缓存
        if (!withCircle) {
            super.onResize(width, height);
        }
    }
}
