/*
 * Draws a fixed white ring around a flipping circle view, with two fading pulse rings that can
 * expand outward from it, and holds the number and title views of a result screen. The constructor
 * sizes the ring, its spacing and the icon views from the screen's shorter edge, inflates the
 * child layout and then applies those sizes through layoutViews. PulseDrawable is never attached
 * as a view's drawable; onDraw paints it directly after the base ring, and its animators
 * invalidate this layout on each frame. After the first global layout, the circle view's flip-in
 * and flip-out animations are built from its measured visible area.
 */
package com.briviren.torderia.boost.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.briviren.torderia.boost.model.BoostResult;
import com.briviren.torderia.cn.R;

import app.boost.ui.ActivityHolder;
import app.boost.ui.BoostActivityHolder;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;

public class BoostResultLayout extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public ActivityHolder listener;
    public boolean animating;
    public ViewAnimator circleAnimator;
    public ImageView afterImage;
    public View fakeSpace;
    public int circleRadius;
    public PulseDrawable pulseDrawable = new PulseDrawable();
    public Paint ringPaint = new Paint();
    public int ringStrokeWidth = DensityUtils.dpToPxInt(4.0f);
    public int imageSize;
    /**
     * How far the pulse rings grow beyond circleRadius at full progress.
     */
    public int ringSpacing;
    public ViewAnimator contentAnimator;
    public Paint fillPaint = new Paint();
    /**
     * Stroke of the pulse rings. layoutViews also adds it to the circle view's size, so the
     * outermost pulse ring, drawn half this width beyond its radius, still fits.
     */
    public int fillStrokeWidth = DensityUtils.dpToPxInt(1.0f);
    public boolean finished;
    public PercentTextView numberText;
    public RocketView rocketView;
    public TextView titleText;
    public long startTime;
    public BoostResult result;
    public RainStarsView starsView;
    public int fakeSpaceHeight;
    /**
     * Released bytes the size figure counts up to; never negative.
     */
    public long displaySize;
    /**
     * Set once the layout has been shrunk to make room for an ad below it.
     */
    public boolean compact;
    public int iconWidth;
    public int iconHeight;
    public int iconGap;

    public class PulseDrawable extends Drawable {
        public Paint ringPaint;
        public Paint fadedRingPaint;
        public float outerProgress = 0.0f;
        public float innerProgress = 0.0f;
        public AnimatorSet animators;

        public PulseDrawable() {
            this.ringPaint = new Paint();
            // -1 is opaque white as an ARGB int; the alpha of 110 set here is replaced on every
            // draw by the fade value.
            this.ringPaint.setColor(-1);
            this.ringPaint.setStyle(Paint.Style.STROKE);
            this.ringPaint.setStrokeWidth((float) BoostResultLayout.this.fillStrokeWidth);
            this.ringPaint.setAlpha(110);
            this.ringPaint.setAntiAlias(true);
            this.ringPaint.setDither(false);
            this.fadedRingPaint = new Paint(this.ringPaint);
            this.animators = new AnimatorSet();
            // The outer ring runs from 0 to 1 over 1000 ms and, with repeat count 1, plays twice,
            // for 2000 ms in all.
            ValueAnimator outerPulse = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            outerPulse.setInterpolator(new LinearInterpolator());
            outerPulse.setDuration(1000);
            outerPulse.setRepeatCount(1);
            outerPulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    PulseDrawable.this.outerProgress = ((Float) animation.getAnimatedValue()).floatValue();
                    BoostResultLayout.this.invalidate();
                }
            });
            ValueAnimator innerPulse = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            innerPulse.setInterpolator(new LinearInterpolator());
            // The inner ring starts 500 ms later, so the two rings stay half a cycle apart while
            // they expand.
            innerPulse.setStartDelay(500);
            innerPulse.setDuration(1000);
            innerPulse.setRepeatCount(1);
            innerPulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    PulseDrawable.this.innerProgress = ((Float) animation.getAnimatedValue()).floatValue();
                    BoostResultLayout.this.invalidate();
                }
            });
            // playTogether starts both children at once; the inner one's start delay still applies
            // inside the set.
            this.animators.playTogether(new Animator[]{outerPulse, innerPulse});
            this.animators.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    if (BoostResultLayout.this.listener != null) {
                        // The listener is expected to be the boost activity holder
                        BoostActivityHolder holder = (BoostActivityHolder) BoostResultLayout.this.listener;
                    }
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        /**
         * Each ring is skipped while its progress is 0, so nothing extra shows before the pulses
         * begin. Example with circleRadius 272, ringSpacing 120, stroke 3 and progress 0.5: alpha
         * is (int)(255 x 0.5) = 127 and the radius is 272 + 60 + 1 = 333.
         */
        public void draw(Canvas canvas) {
            if (this.outerProgress > 0.0f) {
                this.ringPaint.setAlpha((int) (255.0f * (1.0f - this.outerProgress)));
                canvas.drawCircle(BoostResultLayout.this.getCenterX(), BoostResultLayout.this.getCircleCenterY(), BoostResultLayout.this.circleRadius + ((int) (((float) BoostResultLayout.this.ringSpacing) * this.outerProgress)) + (BoostResultLayout.this.fillStrokeWidth / 2), this.ringPaint);
            }
            if (this.innerProgress > 0.0f) {
                this.fadedRingPaint.setAlpha((int) (255.0f * (1.0f - this.innerProgress)));
                canvas.drawCircle(BoostResultLayout.this.getCenterX(), BoostResultLayout.this.getCircleCenterY(), BoostResultLayout.this.circleRadius + ((int) (((float) BoostResultLayout.this.ringSpacing) * this.innerProgress)) + (BoostResultLayout.this.fillStrokeWidth / 2), this.fadedRingPaint);
            }
        }

        /**
         * Alpha and colour filter calls are ignored; the fade comes only from each ring's
         * progress.
         */
        public void setAlpha(int alpha) {
        }

        public void setColorFilter(ColorFilter cf) {
        }

        public int getOpacity() {
            return 0;
        }
    }

    public BoostResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered here and removed in onGlobalLayout, so the flip animations are built once,
        // after the first layout has given the circle view a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // A FrameLayout skips its own onDraw unless this flag is cleared, and onDraw is where the
        // rings are painted.
        setWillNotDraw(false);
        this.ringPaint.setColor(-1);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth((float) this.ringStrokeWidth);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setAlpha(200);
        this.fillPaint.setColor(-1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeWidth((float) this.fillStrokeWidth);
        this.fillPaint.setAlpha((int) 102.0f);
        this.fillPaint.setAntiAlias(true);
        // All sizes scale with the shorter screen edge. For an edge of 1080 px this gives radius
        // round(272.16) = 272, image 480, ring spacing 120 and gap round(59.4) = 59.
        float minEdge = ScreenUtils.getMinScreenSize(getContext());
        this.circleRadius = Math.round(0.252f * minEdge);
        this.imageSize = Math.round(0.444f * minEdge);
        this.ringSpacing = Math.round(0.111f * minEdge);
        this.fakeSpaceHeight = Math.round(minEdge * 0.055f);
        this.iconWidth = this.imageSize;
        this.iconHeight = this.imageSize;
        this.iconGap = this.fakeSpaceHeight;
        // layoutViews has to follow inflate and the lookups below it, because it sizes
        // circleAnimator, afterImage and fakeSpace, and those fields are only assigned after
        // inflation.
        inflate(context, R.layout.boost_result, this);
        this.circleAnimator = (ViewAnimator) findViewById(R.id.circle);
        this.contentAnimator = (ViewAnimator) findViewById(R.id.content);
        this.afterImage = (ImageView) findViewById(R.id.after);
        this.fakeSpace = findViewById(R.id.fake_space);
        layoutViews();
        this.numberText = (PercentTextView) findViewById(R.id.shadow_text);
        this.numberText.setScaleSize(1.0f);
        this.numberText.setNoShadowNumber(true);
        this.numberText.setNoShadowUnit(true);
        // With this set, the content switcher measures every child, hidden ones included, so its
        // size does not change as it switches between them.
        this.contentAnimator.setMeasureAllChildren(true);
        this.titleText = (TextView) findViewById(R.id.title);
        // The one-argument setTextSize takes scaled pixels.
        this.titleText.setTextSize(20.0f);
    }

    public final void layoutViews() {
        View beforeRl = findViewById(R.id.before_rl);
        // The circle view is made square with side 2 x (radius + spacing + pulse stroke). With
        // 272, 120 and 3 that is 790 px, wide enough for the pulse rings at full spread.
        int circleSize = (this.circleRadius + this.ringSpacing) + this.fillStrokeWidth;
        ScreenUtils.setViewSize(this.circleAnimator, circleSize * 2, circleSize * 2);
        ScreenUtils.setViewSize(beforeRl, this.iconWidth, this.iconHeight);
        ScreenUtils.setViewSize(this.afterImage, this.iconWidth, this.iconHeight);
        // The spacer only contributes height; its width is set to 0.
        ScreenUtils.setViewSize(this.fakeSpace, 0, this.iconGap);
    }

    /**
     * Re-applies the sizes after iconWidth, iconHeight or iconGap were changed.
     */
    public void applyCompactLayout() {
        layoutViews();
    }

    private int getCircleCenterY() {
        // The y value is half the circle view's height, read in this layout's coordinates, so the
        // rings line up with that view's centre only while it sits at the top edge of this layout.
        return this.circleAnimator.getHeight() / 2;
    }

    public float getCenterX() {
        // Width is halved as an int before the cast, so an odd width of 1081 gives 540.
        return (float) (getWidth() / 2);
    }

    public String getNumber() {
        // Visibility 0 is View.VISIBLE; a missing or hidden number view yields an empty string
        // instead of its text.
        return (this.numberText == null || this.numberText.getVisibility() != 0) ? "" : this.numberText.getNumber();
    }

    public String getTitle() {
        return this.titleText == null ? "" : this.titleText.getText().toString();
    }

    public String getUnit() {
        return (this.numberText == null || this.numberText.getVisibility() != 0) ? "" : this.numberText.getUnit();
    }

    public void onDraw(Canvas canvas) {
        // The static ring is painted first and the pulse rings over it, all around the same
        // centre.
        canvas.drawCircle(getCenterX(), (float) getCircleCenterY(), (float) this.circleRadius, this.ringPaint);
        this.pulseDrawable.draw(canvas);
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void onGlobalLayout() {
        // Removing the listener first makes this run only on the first global layout.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Rect visibleRect = new Rect();
        this.circleAnimator.getLocalVisibleRect(visibleRect);
        // The pivot is the circle view's visible centre moved 20 dp to the left. The incoming
        // child gets angles -90 to 0 with a 300 ms start offset, and the outgoing one 0 to 90,
        // accelerating over 300 ms. As a result the new face turns in only after the old one has
        // turned away.
        Rotate3dAnimation rotate3dAnimationOut = new Rotate3dAnimation(-90.0f, 0.0f, visibleRect.centerX() - DensityUtils.dpToPx(20.0f), visibleRect.centerY(), 0.0f, true, true, -50);
        rotate3dAnimationOut.setInterpolator(new LinearInterpolator());
        rotate3dAnimationOut.setStartOffset(300);
        rotate3dAnimationOut.setDuration(300);
        rotate3dAnimationOut.reverse = true;
        Rotate3dAnimation rotate3dAnimationOutExit = new Rotate3dAnimation(0.0f, 90.0f, visibleRect.centerX() - DensityUtils.dpToPx(20.0f), visibleRect.centerY(), 0.0f, true, true, -50);
        rotate3dAnimationOutExit.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimationOutExit.setDuration(300);
        rotate3dAnimationOutExit.reverse = true;
        this.circleAnimator.setOutAnimation(rotate3dAnimationOutExit);
        this.circleAnimator.setInAnimation(rotate3dAnimationOut);
    }
}
