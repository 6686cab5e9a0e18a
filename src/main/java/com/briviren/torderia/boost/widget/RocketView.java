/*
 * Draws a rocket launch on a millisecond timeline measured from startTime: the rocket fades and
 * grows in, rises until its centre reaches the middle of the view, hovers with a flickering flame,
 * then climbs away, while a cloud swells beneath it and fades. onSizeChanged must run before
 * anything is drawn, because it fixes the size, the rise distance and the cloud and fire
 * rectangles that onDraw moves each frame. Redraws come from InvalidateAnimation, whose frames
 * only call invalidate.
 */
package com.briviren.torderia.boost.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.briviren.torderia.cn.R;

import app.ui.display.DensityUtils;

import java.util.Random;

public class RocketView extends View {
    public Bitmap rocketBitmap;
    /**
     * 云朵效果
     */
    public Bitmap cloudBitmap;
    /**
     * 火焰效果
     */
    public Bitmap fireBitmap;
    /**
     * Set by the first onSizeChanged; until then onDraw returns early because cloudRect and
     * fireRect do not exist yet.
     */
    public boolean sized = false;
    /**
     * When true onDraw draws nothing; no code in this class sets it to true.
     */
    public boolean released = false;
    /**
     * 动画总时长
     */
    public long totalDuration = 3000;
    /**
     * 开始缩放时间
     */
    public long riseStart = 0;
    /**
     * 结束缩放时间
     */
    public long riseEnd = 300;
    /**
     * Phase boundaries in ms after startTime: the rocket rises until cloudStart, hovers until
     * fallStart and then leaves; the flame is shorter between cloudStart and fireEnd, and the
     * cloud spreads between cloudStart and cloudEnd.
     */
    public long cloudStart = 1100;
    public long fireEnd = 1800;
    public long cloudEnd = 2000;
    public long fallStart = 2800;
    public long endTime = 2850;
    public int viewWidth, viewHeight;
    public int centerX;
    /**
     * 火箭行进距离
     */
    public float travelDistance;
    /**
     * 火箭当前在Y轴方向坐标
     */
    public float rocketY;
    /**
     * 上次火箭在Y轴上的坐标
     */
    public float lastRocketY = 0f;
    public RectF cloudRect, fireRect;
    public Camera camera;
    /**
     * 火箭图片原始高度和宽度
     */
    public int rocketHeight, rocketWidth;
    public Paint cloudPaint, firePaint, rocketPaint;
    public Rect cloudSrc, fireSrc;

    public RocketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        camera = new Camera();
        camera.save();
        rocketBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.boost_rocket);
        rocketHeight = rocketBitmap.getHeight();
        rocketWidth = rocketBitmap.getWidth();

        cloudBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.boost_cloud);
        cloudPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cloudPaint.setDither(true);
        cloudSrc = new Rect(0, 0, cloudBitmap.getWidth(),
                cloudBitmap.getHeight());

        fireBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.boost_fire);
        firePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        firePaint.setDither(true);
        rocketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rocketPaint.setDither(true);
        fireSrc = new Rect(0, 0, fireBitmap.getWidth(),
                fireBitmap.getHeight());

        released = false;
        sized = false;
    }

    /**
     * 获取动画进行的时间
     */
    private long getAnimTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (released) {
            return;
        }
        if (!sized) {
            return;
        }
        // 获取要移动和缩放的矩阵
        if (null != rocketBitmap && !rocketBitmap.isRecycled() && startTime != 0) {
            long now = getAnimTime();
            // Saving here and restoring after getMatrix undoes this frame's translation, so every
            // frame starts from the same camera state.
            camera.save();
            float scale = 1.f;
            if (now >= riseStart && now < riseEnd) {
                // 缩放
                scale = (((float) (now - riseStart)) / Float.valueOf((riseEnd - riseStart)) * 0.4f + 0.6f);
                int alpha = (int) (((float) (now - riseStart) / Float
                        .valueOf(riseEnd - riseStart)) * 255);
                rocketPaint.setAlpha(alpha);

            } else if (now < cloudStart) {
                // Camera's Y axis points up, so a positive translation lifts the rocket; it climbs
                // linearly to travelDistance by cloudStart, and rocketY records the matching
                // height for the cloud and fire.
                float y = ((float) (now - riseEnd)
                        / Float.valueOf(cloudStart - riseEnd) * travelDistance);
                camera.translate(0, y, 0);
                rocketY = viewHeight - y;
            } else if (now < fallStart) {
                float y = travelDistance;
                camera.translate(0, y, 0);
                rocketY = viewHeight - y;
            } else {
                // The rocket climbs a further travelDistance every 50 ms; the offset is not
                // clamped after endTime, so it keeps moving up, and rocketY keeps its hover value.
                float y = ((float) (now - fallStart)
                        / Float.valueOf(endTime - fallStart) * travelDistance);
                camera.translate(0, y + travelDistance, 0);
            }

            camera.getMatrix(matrix);
            camera.restore();

            // 设置缩放和平移，使图片在X轴居中，Y轴居下
            matrix.preTranslate(-rocketWidth * scale / 2,
                    -rocketHeight * scale / 2);
            matrix.postTranslate(rocketWidth * scale / 2, rocketHeight * scale / 2);
            if (scale != 1f) {
                matrix.preScale(scale, scale);
            }
            // These offsets keep the rocket's centre at viewWidth/2 and viewHeight -
            // rocketHeight/2 at any scale, so at scale 1 its bottom touches the view's bottom;
            // with h = 1000 and rocketHeight = 200 the 400 px rise moves the centre from 900 to
            // 500.
            float transX = (viewWidth - rocketWidth * scale) / 2;
            float transY = viewHeight - rocketHeight * (1 + scale) / 2;
            canvas.translate(transX, transY);
            canvas.drawBitmap(rocketBitmap, matrix, rocketPaint);
            canvas.translate(-transX, -transY);
            matrix.reset();
        }

        long now = getAnimTime();
        if (null == cloudBitmap || cloudBitmap.isRecycled()) {
            return;
        }
        if (now >= riseEnd && now <= fallStart) {
            // Cloud alpha is a triangle over riseEnd..fallStart, 0 at both ends and 255 in the
            // middle; with h = 2500 the peak is at 1550 ms, and at 925 ms the alpha is 255 * (1 -
            // 1250/2500) = 127.
            float h = Float.valueOf(fallStart - riseEnd);
            int al = (int) (255 * (1f - ((Math
                    .abs(now - (riseEnd + h / 2f)) * 2) / h)));
            cloudPaint.setAlpha(al);
            // Fire is drawn only when the rocket has not moved since the previous frame, so it
            // shows while hovering, not while rising; its extra height of 10 to 14 px, or 15 to 34
            // px outside cloudStart..fireEnd, is re-rolled every frame.
            if (lastRocketY == rocketY) {
                fireRect.top = rocketY;
                if (now > cloudStart && now < fireEnd) {
                    fireRect.bottom = fireRect.top + fireSrc.height()
                            + new Random().nextInt(5) + 10;
                    canvas.drawBitmap(fireBitmap, fireSrc, fireRect,
                            firePaint);
                } else {
                    fireRect.bottom = fireRect.top + fireSrc.height()
                            + new Random().nextInt(20) + 15;
                    canvas.drawBitmap(fireBitmap, fireSrc, fireRect,
                            firePaint);
                }
            }

        }

        // While rising, the cloud top sits 7 dp above viewHeight - y and its half-width is a chord
        // of a circle of radius centerX: centerX * sin(acos(d / centerX)) equals sqrt(centerX² -
        // d²), the degree conversions cancelling; with centerX = 500 and d = 300 it spans 400 px
        // either side.
        if (now >= riseEnd && now <= cloudStart) {
            // 云朵从下往上移动
            float y = ((float) (now - riseEnd)
                    / Float.valueOf(cloudStart - riseEnd) * travelDistance);

            cloudRect.top = viewHeight - y - DensityUtils.dpToPx(7f);
            float h = (float) (centerX * Math.sin(Math.acos((DensityUtils.dpToPx(2f)
                    + (centerX - rocketY)) / centerX)
                    * 180
                    / Math.PI
                    * Math.PI / 180));
            cloudRect.left = viewWidth / 2 - h;
            cloudRect.right = viewWidth / 2 + h;
            canvas.drawBitmap(cloudBitmap, cloudSrc, cloudRect, cloudPaint);
        }
        // 云朵从中间向四周扩散
        else if (cloudStart < now && now < cloudEnd) {
            float y = (((float) (now - cloudStart))
                    / Float.valueOf(cloudEnd - cloudStart) * travelDistance);
            cloudRect.top = rocketY + y;
            float h = (float) (centerX
                    * Math.sin((Math
                    .acos((centerX - (cloudRect.top + DensityUtils
                            .dpToPx(5f))) / centerX)) * 180 / Math.PI
                    * Math.PI / 180));
            cloudRect.left = viewWidth / 2 - h;
            cloudRect.right = viewWidth / 2 + h;

            canvas.drawBitmap(cloudBitmap, cloudSrc, cloudRect, cloudPaint);
        }
        lastRocketY = rocketY;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size is kept; later size changes leave the geometry unchanged.
        if (sized) {
            return;
        }
        sized = true;
        this.viewWidth = w;
        this.viewHeight = h;
        centerX = w / 2;
        // Integer division; rising by this amount brings the rocket's centre to the middle of the
        // view.
        travelDistance = (h - rocketHeight) / 2;
        rocketY = h;
        // Both start centred on the bottom edge at bitmap size; onDraw then rewrites the cloud's
        // top and sides and the fire's top and bottom.
        cloudRect = new RectF(
                (viewWidth - cloudBitmap.getWidth()) / 2f,
                viewHeight - cloudBitmap.getHeight(),
                (viewWidth + cloudBitmap.getWidth()) / 2f,
                viewHeight);
        fireRect = new RectF(
                (viewWidth - fireBitmap.getWidth()) / 2, viewHeight
                - fireBitmap.getHeight(),
                (viewWidth + fireBitmap.getWidth()) / 2f, viewHeight);
    }

    public Matrix matrix = new Matrix();
    /**
     * Wall-clock ms of the animation start; no code in this class assigns it, and while it is 0
     * the rocket is skipped and the elapsed time falls outside every cloud and fire window.
     */
    public long startTime;
    public InvalidateAnimation animation = new InvalidateAnimation();

    /**
     * While it runs, each step calls invalidate so onDraw reads the new elapsed time; it applies
     * no transformation itself.
     */
    public class InvalidateAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime,
                                        Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            invalidate();
        }
    }

}
