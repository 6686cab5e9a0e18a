/*
 * An ImageView that lets the user paint or erase over a bitmap and keeps each finished stroke so
 * the overlay can be rebuilt. Strokes are drawn live onto cacheBitmap, a view-sized layer painted
 * over the view's drawable; on touch release a copy of the path and paint joins strokes, and
 * redraw rebuilds the layer from the original plus those strokes. Erasing draws with CLEAR,
 * punching holes that show the drawable beneath, and setting a bitmap starts a PixelateTask whose
 * result replaces that drawable, so erased areas show pixelated pixels.
 */
package com.briviren.lib.cap.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.RSRuntimeException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.util.AppUtils;
import app.ui.display.DensityUtils;
import app.capture.lib.common.drawable.MutableBitmapDrawable;
import app.touch.modules.capture.settings.options.PanelSizes;
import app.image.pixelate.PixelateTask;
import app.image.pixelate.Pixelator;
import app.touch.modules.capture.edit.Annotation;
import app.touch.modules.capture.edit.PaintShape;
import app.touch.modules.capture.edit.PathShape;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditorView extends ImageView implements PixelateTask.PixelateCallback {

    /**
     * sourceBitmap is the last bitmap passed to setImageBitmap and the input of the mosaic task;
     * cropBitmap is its centre crop used for the preview.
     */
    public Bitmap cropBitmap, cacheBitmap, mosaicPreview, sourceBitmap;
    public boolean mosaicPreviewShown;
    /**
     * Canvas over cacheBitmap; the two are created together and live strokes are drawn through it.
     */
    public Canvas cacheCanvas;
    public Annotation callback;
    public Paint paint;
    public Path path;
    // mode 1 draws with the pen, any other mode erases
    public int mode = 1, penAlpha = 255, mosaicSize = 25;
    /**
     * Pixel size for the preview only; setMosaicSize resets it to mosaicSize.
     */
    public int mosaicPreviewAmount = 25;
    public float lastX, lastY;
    /**
     * Square area of the dark overlay behind the preview, set in setMosaicPreviewShow.
     */
    public Rect mosaicRect = new Rect();
    public Paint overlayPaint;
    public Xfermode srcXfermode, clearXfermode;
    /**
     * Widths put on paint for the pen (mode 1), the eraser (other modes) and style 2.
     */
    public int penSize, eraserSize, mosaicBrushSize;
    /**
     * Set to true when the first stroke is recorded and not reset in this class; until then erase
     * strokes are not recorded.
     */
    public boolean committed;
    // style 2 is the mosaic style
    public int style = 0;
    /**
     * strokes holds recorded PathShapes oldest first, capped at 20 by onTouchEvent.
     */
    public List<PaintShape> strokes, undoneStrokes;
    /**
     * The original image, kept apart from the view's drawable so the layer is rebuilt from
     * unpixelated pixels.
     */
    public MutableBitmapDrawable bitmapDrawable;
    // The original plus the strokes dropped from the list, used as the cache base once set.
    private Bitmap baseBitmap;
    public PixelateTask mosaicTask;
    // 2: pixelate in a task, 1: blur
    public int mosaicMethod = 2;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        paint = new Paint(
                Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The three widths come from DensityUtils.dpToPxInt for 6, 16 and 25.
        penSize = DensityUtils.dpToPxInt(6);
        eraserSize =DensityUtils.dpToPxInt(16);
        mosaicBrushSize=DensityUtils.dpToPxInt(25);
        if(style == 2){
            paint.setStrokeWidth(mosaicBrushSize);
        }else{
            paint.setStrokeWidth(penSize);
        }
        paint.setColor(Color.BLACK);
        srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        if(style == 2){
            paint.setXfermode(clearXfermode);
        }else{
            paint.setXfermode(srcXfermode);
        }
        // Translucent dark fill drawn behind the mosaic preview.
        overlayPaint = new Paint();
        overlayPaint.setColor(0xe8323232);
        overlayPaint.setStyle(Paint.Style.FILL);
    }

    private Bitmap getBitmap() {
        Drawable d = getDrawable();
        Bitmap bitmap = null;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && d instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) d).getBitmap();
        }
        return bitmap;
    }


    /**
     * Swaps the pixelated bitmap into the view's drawable, creating one if none is set, then
     * rebuilds the layer; a null result is dropped. The view's drawable must be a
     * MutableBitmapDrawable, as setImageBitmap sets it.
     */
    @Override
    public void onPixelated(Bitmap pixelated) {
        if (pixelated != null) {
            MutableBitmapDrawable drawable = (MutableBitmapDrawable) getDrawable();
            if (drawable == null) {
                drawable = new MutableBitmapDrawable(pixelated);
                setImageDrawable(drawable);
                redraw();
            } else {
                drawable.setBitmap(pixelated);
                redraw();
            }
        }
    }

    /**
     * Draws a drawable the way the view places its own image, so bitmapDrawable lines up with the
     * view's drawable inside the cache.
     */
    public final void drawDrawable(Canvas canvas, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        // A drawable with empty bounds, such as bitmapDrawable, which is never attached to the
        // view, borrows the bounds of the view's drawable.
        if (drawable.getBounds().width() == 0) {
            Drawable imgD = getDrawable();
            if (imgD != null) {
                drawable.setBounds(imgD.getBounds());
            }
        }
        Matrix mImageMatrix = getImageMatrix();

        // With no top or left padding only the drawable's bounds place it; otherwise the canvas is
        // clipped to the padding when cropToPadding is set, shifted by the padding and transformed
        // by the image matrix.
        if (getPaddingTop() == 0 && getPaddingLeft() == 0) {
            drawable.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            if (getCropToPadding()) {
                final int scrollX = getScrollX();
                final int scrollY = getScrollY();
                canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
                        scrollX + getRight() - getLeft() - getPaddingRight(),
                        scrollY + getBottom() - getTop() - getPaddingBottom());
            }
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.concat(mImageMatrix);
            drawable.draw(canvas);
            // Restoring to the saved count undoes the clip, shift and matrix for later drawing on
            // the same canvas.
            canvas.restoreToCount(saveCount);
        }
    }


    /**
     * Callers must make sure width and height are non-zero, since Bitmap.createBitmap rejects zero
     * sizes.
     */
    public final void createCacheBitmap() {
        cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    public final void redraw() {
        // Returns before layout, when a view-sized bitmap cannot be made.
        if (getWidth() == 0) {
            return;
        }
        if (cacheBitmap == null || cacheCanvas == null) {
            createCacheBitmap();
        }
        // The cache is rebuilt from scratch: cleared to transparent, then the original (or
        // baseBitmap, once dropped strokes are folded into it) is drawn,
        // then the strokes are replayed in order so later CLEAR strokes erase earlier ones. Every
        // stroke must be a PathShape.
        cacheBitmap.eraseColor(0);
        if (baseBitmap != null) {
            cacheCanvas.drawBitmap(baseBitmap, 0, 0, null);
        } else if (bitmapDrawable != null) {
            drawDrawable(cacheCanvas, bitmapDrawable);
        }
        if (strokes != null) {
            for (PaintShape stroke : strokes) {
                PathShape ps = (PathShape) stroke;
                cacheCanvas.drawPath(ps.path, ps.paint);
            }
        }
        invalidate();
    }


    /**
     * Folds a stroke dropped from strokes into baseBitmap so it survives later rebuilds; the first
     * call starts baseBitmap from the original drawable, and later calls draw on top.
     */
    private void bakeStroke(PathShape stroke) {
        if (baseBitmap == null) {
            baseBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawDrawable(new Canvas(baseBitmap), bitmapDrawable);
        }
        new Canvas(baseBitmap).drawPath(stroke.path, stroke.paint);
    }

    /**
     * Cancels the task started earlier, if any, then pixelates sourceBitmap at mosaicSize; this
     * view is passed as the callback, and onPixelated takes the result.
     */
    public final void startMosaicTask() {
        if (mosaicTask != null) {
            mosaicTask.cancel(true);
        }
        mosaicTask = new PixelateTask(getContext(), this);
        PixelateTask.PixelateParams params = new PixelateTask.PixelateParams();
        params.bitmap = sourceBitmap;
        params.pixelSize = mosaicSize;
        mosaicTask.execute(params);
    }


    public int getEraserSize() {
        return eraserSize;
    }


    public int getMode() {
        return mode;
    }

    public int getMosaicPreviewAmount() {
        return mosaicPreviewAmount;
    }

    public int getMosaicSize() {
        return mosaicSize;
    }

    public int getPenAlpha() {
        return penAlpha;
    }

    public int getPenColor() {
        return paint.getColor();
    }

    public int getPenSize() {
        return penSize;
    }

    public int getStyle() {
        return style;
    }


    /**
     * Paints three layers: the view's drawable (the pixelated image once onPixelated has run), the
     * stroke layer whose cleared pixels let it show, then, when shown, the dark square and the
     * centred preview.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawDrawable(canvas, getDrawable());
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        if (mosaicPreviewShown && mosaicPreview != null) {
            //draw overlay
            canvas.drawRect(mosaicRect, overlayPaint);
            //draw mosaic
            canvas.drawBitmap(mosaicPreview, (getWidth() - mosaicPreview.getWidth()) / 2,
                    (getHeight() - mosaicPreview.getHeight()) / 2, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view returns false and so does not take the touch.
            return false;
        }
        // Masking drops the pointer index bits; multi-touch actions match none of the three cases
        // and are ignored.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX(), y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                if (path == null) {
                    path = new Path();
                }
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint the end: from (10, 10)
                // moving to (20, 30) the curve ends at (15, 20), which smooths the line. The whole
                // path so far is drawn again on each move.
                path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                if (cacheBitmap == null) {
                    createCacheBitmap();
                }
                // in style 1 with mode 2 nothing is drawn until a stroke has been committed
                if(style==1&&mode==2&&!committed){

                }else{
                    cacheCanvas.drawPath(path, paint);
                    invalidate();
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A stroke is recorded in pen mode, or in any mode once a stroke exists, so an
                // erase made before the first pen stroke is not kept.
                if(mode ==1||committed){
                    if(strokes==null){
                        strokes=new ArrayList<>(20);
                    }else if(strokes.size()==20){
                        bakeStroke((PathShape) strokes.remove(0));
                    }
                    // Copies, so resetting path and later pen changes leave the stored stroke as
                    // drawn.
                    Path np=new Path(path);
                    Paint p=new Paint(paint);
                    PathShape shape=new PathShape();
                    shape.path=np;
                    shape.paint=p;
                    strokes.add(shape);
                    committed=true;
                    if(callback!=null){
                        callback.refreshToolbar();
                    }
                }
                // Empties the live path for the next ACTION_DOWN; the cache keeps what was drawn.
                path.reset();
                break;
        }
        // Returning true, even for ignored actions, keeps the move and up events coming.
        return true;
    }

    public void setCallback(Annotation callback) {
        this.callback = callback;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The same bitmap reference is ignored, so the mosaic task is not restarted.
        if (sourceBitmap == bm) {
            return;
        }
        sourceBitmap = bm;
        // Baked strokes belong to the old image, so the base is dropped and rebuilt on the next
        // bake.
        baseBitmap = null;
        bitmapDrawable = new MutableBitmapDrawable(bm);
        // null clears the view's drawable and bitmapDrawable and starts no task; otherwise
        // bitmapDrawable keeps the original while the view gets its own drawable, which
        // onPixelated overwrites.
        if (bm == null) {
            super.setImageBitmap(null);
            bitmapDrawable = null;
        } else {
            startMosaicTask();
            super.setImageDrawable(new MutableBitmapDrawable(bm));
        }
    }

    public void setMode(int mode) {
        // Pen mode draws with SRC at penSize, every other mode clears pixels at eraserSize;
        // eraserSize is read only here, so a new size takes effect on the next switch into an
        // erase mode.
        if (mode != this.mode) {
            this.mode = mode;
            if (mode == 1) {
                paint.setXfermode(srcXfermode);
                paint.setStrokeWidth(penSize);
            } else {
                paint.setXfermode(clearXfermode);
                paint.setStrokeWidth(eraserSize);
            }
        }
    }


    /**
     * While the preview is visible the stored crop is pixelated again on the calling thread; while
     * hidden the amount is only stored.
     */
    public void setMosaicPreViewAmount(int mosaicSize) {
        if (this.mosaicPreviewAmount != mosaicSize) {
            this.mosaicPreviewAmount = mosaicSize;
            if (mosaicPreviewShown && mosaicPreview != null) {
                long t = System.currentTimeMillis();
                mosaicPreview = Pixelator.pixelate(getContext(), cropBitmap, this.mosaicPreviewAmount);
                AppUtils.logWithCaller("setMosaicSize::pixelate cost " + (System.currentTimeMillis() - t) + "mills");
                invalidate();
            }
        }
    }

    public void setMosaicPreviewShow(boolean visible) {
        if (mosaicPreviewShown == visible) {
            return;
        }
        mosaicPreviewShown = visible;
        // The crop and preview are made on the first show only and reused afterwards; hiding keeps
        // them.
        if (visible && mosaicPreview == null) {
            long t = System.currentTimeMillis();
            Bitmap srcBm = sourceBitmap;
            if (srcBm != null) {
                // This takes a centred panelWidth square: a 1080x1920 source with panelWidth 300
                // starts at (390, 810). A source smaller than panelWidth is cropped to its shorter
                // side instead.
                int size = Math.min(PanelSizes.panelWidth, Math.min(srcBm.getWidth(), srcBm.getHeight()));
                int fromX = (srcBm.getWidth() - size) / 2;
                int fromY = (srcBm.getHeight() - size) / 2;
                cropBitmap = Bitmap.createBitmap(srcBm, fromX, fromY, //裁剪指定范围内的区域，用于马赛克预览
                        size, size);
                AppUtils.logWithCaller("createMosaicPreviewBm first::crop cost " + (System.currentTimeMillis() - t) + "mills");
                t = System.currentTimeMillis();
                mosaicPreview = Pixelator.pixelate(getContext(), cropBitmap, mosaicSize);
                AppUtils.logWithCaller("createMosaicPreviewBm first::pixelate cost " + (System.currentTimeMillis() - t) + "mills");
            }
            if (mosaicPreview != null) {
                // The overlay square is 1.5 times the preview width, capped at the view width, and
                // centred: a 300-pixel preview in a 1080x1920 view gives a 450 square from (315,
                // 735) to (765, 1185).
                int l = Math.min(getWidth(), Math.round(mosaicPreview.getWidth() * 1.5f));
                int resLeft = (getWidth() - l) / 2;
                int resTop = (getHeight() - l) / 2;
                mosaicRect.set(resLeft, resTop, resLeft + l, resTop + l);
            }
        }
        invalidate();
    }

    public void setMosaicSize(int mosaicSize) {
        if (this.mosaicSize == mosaicSize) {
            return;
        }
        // Sets the size for both the mosaic and the preview; the mosaic is rebuilt only in style 2
        // with a source bitmap and a view drawable.
        this.mosaicSize = mosaicSize;
        this.mosaicPreviewAmount=mosaicSize;
        // 马赛克模式
        if (style == 2 && sourceBitmap != null) {
            MutableBitmapDrawable bd = (MutableBitmapDrawable) getDrawable();
            if (bd == null) {
                return;
            }
            // Method 2 hands the work to startMosaicTask; method 1 blurs on the calling thread
            // with the size as radius.
            if (mosaicMethod == 2) {
                startMosaicTask();
            } else if (mosaicMethod == 1) {//使用渲染脚本blur 或者fastBlur
                Context context = getContext();
                Bitmap bitmap = sourceBitmap;
                int radius = mosaicSize;
                long t = System.currentTimeMillis();

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // A scale of 1 makes bm a full-size copy of the source for the blur to work on.
                int scaledWidth = width / 1;
                int scaledHeight = height / 1;
                Bitmap bm = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                float scale = 1f / 1;
                canvas.scale(scale, scale);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                try {
                    AppUtils.blurBitmapRenderScript(context, bm, radius);
                } catch (RSRuntimeException e) {
                    // When RenderScript throws RSRuntimeException, fastBlur's result replaces bm
                    // instead.
                    bm = AppUtils.fastBlur(bm, radius, true);
                }
                AppUtils.logWithCaller("blur cost " + (System.currentTimeMillis() - t) + "mills");
                // The blurred copy replaces the view drawable's bitmap, which onDraw shows under
                // the stroke layer.
                bd.setBitmap(bm);
            }
            redraw();
        }
    }

    /**
     * Always stored, but applied only in pen mode so the eraser paint keeps its alpha; a later
     * setPenColor replaces it with the colour's alpha.
     */
    public void setPenAlpha(int alpha) {
        penAlpha = alpha;
        if (mode == 1) {
            paint.setAlpha(alpha);
        }
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }


    /**
     * Stored always, applied to paint only in pen mode; setMode uses it on the next switch to mode
     * 1.
     */
    public void setPenRawSize(int penSize) {
        this.penSize = penSize;
        if (mode == 1) {
            paint.setStrokeWidth(penSize);
        }
    }

    /**
     * Style 2 makes each stroke a CLEAR stroke at mosaicBrushSize, uncovering the pixelated
     * drawable. Other styles force pen mode, and width and SRC are set again because setMode does
     * nothing when mode is already 1.
     */
    public void setStyle(int style) {
        if (this.style != style) {
            this.style = style;
            if (style == 2) {
                paint.setStrokeWidth(mosaicBrushSize);
                paint.setXfermode(clearXfermode);
            } else {
                setMode(1);
                paint.setStrokeWidth(penSize);
                paint.setXfermode(srcXfermode);
            }
        }
    }



}
