/*
 * Shows a bitmap cut to a vertical band and shades the parts outside the crop handles. The crop
 * setters store cropTop and cropBottom, request a layout and queue a pending update; onMeasure
 * then sizes the view to the band height, and onLayout runs the pending applyCrop, which builds an
 * image matrix mapping the band onto the resized view. The shadow setters store edges that onDraw
 * fills with shadowPaint. An unset crop or shadow edge is -1 until setImageDrawable or
 * onSizeChanged replaces it.
 */
package com.briviren.torderia.longshot.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LongShotImageView extends ImageView {
    public int topShadow = -1;
    public int bottomShadow = -1;
    public int shadowColor;
    public Paint shadowPaint;
    /**
     * Cached drawable height; it is 0 before any drawable and is refreshed in setImageDrawable and
     * onSizeChanged.
     */
    public int drawableHeight;
    public boolean showShadow;
    public int cropTop = -1;
    public int cropBottom = -1;
    public RectF viewRect;
    public RectF cropRect;

    public Matrix imageMatrix;
    /**
     * Runs applyCrop after the next layout that changes the bounds; both crop setters share this
     * one slot, which is enough because applyCrop reads the current cropTop and cropBottom.
     */
    public Runnable pendingCropUpdate;

    public LongShotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowColor = 0x90000000;
        showShadow = true;
        shadowPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    public int getCropBottom() {
        return cropBottom;
    }

    public int getCropTop() {
        return cropTop;
    }

    public int getDrawableHeight() {
        // A cached value of 0 or below triggers a recompute, first from the intrinsic height and
        // then from the bitmap height; with no drawable the result stays 0.
        if (drawableHeight <= 0) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                int h = drawable.getIntrinsicHeight();
                if (h > 0) {
                    drawableHeight = h;
                } else if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap;
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null) {
                        drawableHeight = bitmap.getHeight();
                    }
                }
            }
        }
        return drawableHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showShadow) {
            // The top band covers rows 0 up to topShadow and the bottom band covers rows from
            // bottomShadow to the height; a bottom edge at or past the height draws nothing.
            if (topShadow > 0) {
                canvas.drawRect(0, 0, getWidth(), topShadow, shadowPaint);
            }
            if (bottomShadow < getHeight()) {
                canvas.drawRect(0, bottomShadow, getWidth(), getHeight(), shadowPaint);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The crop is applied only when the bounds changed and the drawable is bitmap-backed;
        // otherwise the pending update waits for a later layout. The size must be final here
        // because applyCrop maps onto getWidth and getHeight.
        if (changed && pendingCropUpdate != null) {
            // 检查是否有Drawable
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }

            // 获取位图
            Bitmap bitmap = null;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }

            if (bitmap != null) {
                pendingCropUpdate.run();
                pendingCropUpdate = null;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Replaces the measured height with the band height, so a crop from 200 to 900 gives 700
        // pixels, with the width taken from the spec size; a negative band keeps super's
        // measurement.
        if (cropTop == -1 && cropBottom == -1) {
            return; // 没有设置裁剪，直接跳过
        }

        int top = (cropTop == -1) ? 0 : cropTop;
        int bottom;
        if (cropBottom == -1) {
            bottom = getDrawableHeight();
        } else {
            bottom = cropBottom;
        }

        int targetH = bottom - top;
        if (targetH < 0) {
            return;
        }

        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, targetH);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // getIntrinsicHeight can be -1 for a drawable without a size, which makes
            // getDrawableHeight recompute; unset shadow edges default to the full view, so nothing
            // is shaded.
            drawableHeight = drawable.getIntrinsicHeight();
        }
        if (topShadow == -1) {
            topShadow = 0;
        }
        if (bottomShadow == -1) {
            bottomShadow = h;
        }
    }

    public void setBottomShadow(int bottomShadow) {
        this.bottomShadow = bottomShadow;
        invalidate();
    }

    // 设置裁剪底部
    public void setCropBottom(int cropBottom) {
        // A repeated value changes nothing, so no relayout and no pending crop are queued for it.
        if (this.cropBottom != cropBottom) {
            this.cropBottom = cropBottom;
            // 请求重新布局以更新尺寸
            requestLayout();
            // 标记需要更新裁剪
            this.pendingCropUpdate = new Runnable() {
                @Override
                public void run() {
                    applyCrop(LongShotImageView.this);
                }
            };

        }
    }

    // 设置裁剪顶部
    public void setCropTop(int cropTop) {
        if (this.cropTop != cropTop) {
            this.cropTop = cropTop;
            requestLayout();

            this.pendingCropUpdate = new Runnable() {
                @Override
                public void run() {
                    applyCrop(LongShotImageView.this);
                }
            };
        }
    }

    // Maps the cropped band of the bitmap onto the whole view.
    public static void applyCrop(LongShotImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }

        // 获取位图
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        if (bitmap != null) {
            // 确保有初始化对象
            if (view.cropRect == null) {
                view.cropRect = new RectF();
            }
            if (view.viewRect == null) {
                view.viewRect = new RectF();
            }

            // 计算裁剪区域
            int top;
            if (view.cropTop == -1) {
                top = 0;
            } else {
                top = view.cropTop;
            }
            int bottom;
            if (view.cropBottom == -1) {
                bottom = bitmap.getHeight();
            } else {
                bottom = view.cropBottom;
            }

            if (bottom < top) {
                return;
            }

            // The source band spans the view width and the rows from top to bottom, and CENTER
            // scales it uniformly to fit and centers it: with a 1080 by 700 view and a band from
            // 200 to 900 the scale is 1 and the image shifts up by 200.
            view.cropRect.set(0, top, view.getWidth(), bottom);
            view.viewRect.set(0, 0, view.getWidth(), view.getHeight());

            // 创建或重置矩阵
            if (view.imageMatrix == null) {
                view.imageMatrix = new Matrix();
            } else {
                view.imageMatrix.reset();
            }

            view.imageMatrix.setRectToRect(
                    view.cropRect,
                    view.viewRect,
                    Matrix.ScaleToFit.CENTER
            );

            // 确保ImageView使用MATRIX缩放类型
            if (view.getScaleType() != ScaleType.MATRIX) {
                view.setScaleType(ScaleType.MATRIX);
            }
            view.setImageMatrix(view.imageMatrix);// 应用矩阵
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            // Unset bounds default to the drawable's full intrinsic height, so after a drawable is
            // set onMeasure sees a defined crop and sizes the view to it; bounds already set are
            // kept.
            if (cropTop == -1) {
                cropTop = 0;
            }
            if (cropBottom == -1) {
                cropBottom = drawable.getIntrinsicHeight();
            }
            drawableHeight = drawable.getIntrinsicHeight();
        }

    }


    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        String msg = "setScaleType=" + scaleType;
    }
    /**
     * Both this and setTopShadow skip invalidate when the value is unchanged, whereas
     * setBottomShadow always invalidates.
     */
    public void setShowShadow(boolean showShadow) {
        if (this.showShadow != showShadow) {
            this.showShadow = showShadow;
            invalidate();
        }
    }

    public void setTopShadow(int topShadow) {
        if (this.topShadow != topShadow) {
            this.topShadow = topShadow;
            invalidate();
        }
    }
}
