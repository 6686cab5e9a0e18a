/*
 * Animates a rain of star bitmaps falling through a circle centred in the view. The first
 * onSizeChanged fixes the centre and circle radius, fills star slots 1 to 9 and starts a 4-second
 * FallAnimation; slot 0 is never filled or drawn. Each onDraw moves every star down by its own
 * speed plus the animation's current fall distance, replaces stars that reach the bottom of the
 * circle, and paints them at an alpha that rises and falls with the animation. Stars advance only
 * when the view redraws.
 */
package com.briviren.torderia.boost.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.briviren.torderia.cn.R;

import app.ui.display.DensityUtils;

import java.util.Random;

public class RainStarsView extends View {
    public int centerX;
    public int centerY;
    public FallAnimation animation;
    public final Paint paint;
    public final Random random;
    public Star[] stars;
    /**
     * Six entries, all decoded from the same drawable; each star picks one at random.
     */
    public Bitmap[] starBitmaps;
    public boolean started;
    public boolean stopped;
    public int spawnRadius;

    public class Star {
        public float startY;
        public float endY;
        public float xPosition;
        public float yPosition;
        public float speed;
        public int bitmapIndex;

        public Star(int seed) {
            // Seed is clamped to 1..length-1, the same slots the view fills.
            if (seed < 1) {
                seed = 1;
            } else if (seed > RainStarsView.this.stars.length - 1) {
                seed = RainStarsView.this.stars.length - 1;
            }
            // Each star gets its own horizontal slot across the spawn circle
            int unit = ((RainStarsView.this.spawnRadius * 2) / RainStarsView.this.stars.length);
            this.xPosition = (float) (((RainStarsView.this.centerX - RainStarsView.this.spawnRadius) + ((seed - 1) * unit)) + RainStarsView.this.random.nextInt(unit));
            // Speed is 5 to 14 px per frame.
            this.speed = (float) (RainStarsView.this.random.nextInt(10) + 5);
            this.bitmapIndex = RainStarsView.this.random.nextInt(RainStarsView.this.starBitmaps.length);
            // Vertical extent of the circle at this x position
            float offsetY;
            if (this.xPosition != ((float) RainStarsView.this.centerX)) {
                // The degree conversions cancel, leaving tan(acos(dx / r)) x dx, which equals
                // sqrt(r² - dx²), the circle's half height at that x. With r 510 and dx -306 this
                // is 408. The centre x is handled separately because there tan(acos(0)) multiplied
                // by a zero dx does not give r.
                offsetY = (float) (Math.tan((((Math.acos((double) ((this.xPosition - ((float) RainStarsView.this.centerX)) / ((float) RainStarsView.this.spawnRadius))) * 180.0d) / 3.141592653589793d) * 3.141592653589793d) / 180.0d) * (this.xPosition - ((float) RainStarsView.this.centerX)));
            } else {
                offsetY = (float) RainStarsView.this.spawnRadius;
            }
            // A star falls from the top of the circle to its bottom at the star's x.
            this.startY = ((float) RainStarsView.this.centerY) - offsetY;
            this.endY = ((float) RainStarsView.this.centerY) + offsetY;
            this.yPosition = this.startY;
        }
    }

    public static class FallAnimation extends Animation {
        public RainStarsView view;
        public float fallDistance = 0.0f;
        public float alpha = 0.0f;
        public float progress = 0.0f;

        public FallAnimation(RainStarsView view) {
            this.view = view;
        }

        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Only records values and invalidates; the Transformation is left unchanged, so the
            // view itself is not moved.
            this.progress = interpolatedTime;
            // The extra fall per frame grows from 0 to 10 px across the animation.
            this.fallDistance = 10.0f * interpolatedTime;
            // This is sin(pi x t) after the degree round trip, so alpha is 0 at start and end and
            // 1 at t = 0.5.
            this.alpha = (float) Math.sin((double) ((float) ((((180.0f * interpolatedTime) * 3.141592653589793d) / 180.0d))));
            this.view.invalidate();
        }
    }

    public RainStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.starBitmaps = new Bitmap[6];
        this.paint = new Paint();
        this.random = new Random();
        this.stars = new Star[10];
        this.spawnRadius = 0;
        Resources res = getContext().getResources();
        this.starBitmaps[0] = ((BitmapDrawable) res.getDrawable(R.drawable.boost_star)).getBitmap();
        this.starBitmaps[1] = ((BitmapDrawable) res.getDrawable(R.drawable.boost_star)).getBitmap();
        this.starBitmaps[2] = ((BitmapDrawable) res.getDrawable(R.drawable.boost_star)).getBitmap();
        this.starBitmaps[3] = ((BitmapDrawable) res.getDrawable(R.drawable.boost_star)).getBitmap();
        this.starBitmaps[4] = ((BitmapDrawable) res.getDrawable(R.drawable.boost_star)).getBitmap();
        this.starBitmaps[5] = ((BitmapDrawable) res.getDrawable(R.drawable.boost_star)).getBitmap();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.started) {
            if (!this.stopped) {
                for (int i = 1; i < this.stars.length; i++) {
                    // A star within 10 px of endY is replaced by a new one with a fresh x and
                    // speed, starting again at the top.
                    if (this.stars[i].yPosition >= this.stars[i].endY - 10.0f) {
                        this.stars[i].yPosition = this.stars[i].startY;
                        this.stars[i] = new Star(i);
                    }
                    Star star = this.stars[i];
                    // fallDistance is truncated to an int, so it adds nothing until interpolated
                    // time reaches 0.1 and then adds 1 to 10 px.
                    star.yPosition += this.stars[i].speed + ((float) ((int) this.animation.fallDistance));
                    this.paint.setAlpha((int) (255.0f * this.animation.alpha));
                    if (this.stopped) {
                        return;
                    }
                    Bitmap starBitmap = this.starBitmaps[this.stars[i].bitmapIndex];
                    // A recycled bitmap cannot be drawn; returning here skips the remaining stars
                    // for this frame.
                    if (starBitmap.isRecycled()) {
                        return;
                    }
                    canvas.drawBitmap(starBitmap, this.stars[i].xPosition, this.stars[i].yPosition, this.paint);
                }
            }
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Guarded by started, so later size changes keep the first centre and radius.
        if (!this.started) {
            this.started = true;
            this.centerX = w / 2;
            this.centerY = h / 2;
            // The radius is half the width less 10 dp.
            this.spawnRadius = this.centerX - DensityUtils.dpToPxInt(10.0f);
            for (int i = 1; i < this.stars.length; i++) {
                this.stars[i] = new Star(i);
            }
            this.animation = new FallAnimation(this);
            this.animation.setDuration(4000);
            this.animation.setInterpolator(new AccelerateDecelerateInterpolator());
            startAnimation(this.animation);
        }
    }
}
