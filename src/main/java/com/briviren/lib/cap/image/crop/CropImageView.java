/*
 * Combines the doodle editor and the crop overlay in one FrameLayout and passes crop, mosaic and
 * pen settings on to them. setBitmap stores the bitmap with its source uri, sample size and
 * rotation, and resets the crop window to the bitmap size. The crop getters then multiply overlay
 * coordinates by the sample size. Whether undo and redo are possible is read from the editor's
 * stroke lists.
 */
package com.briviren.lib.cap.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.briviren.lib.cap.image.PhotoEditorView;

import java.lang.ref.WeakReference;

import app.touch.modules.capture.edit.Annotation;
import app.ui.touch.CropLoadTask;
import app.ui.touch.CropSaveTask;

/**
 * Screenshot editor view: the PhotoEditorView (image, doodle and mosaic strokes) with the crop
 * window on top. The image is shown unscaled from the top-left corner, so crop coordinates are
 * view pixels of the loaded bitmap; getCropPoints and getCropRect scale them back by the load
 * sample size. Doodling takes touches only while the crop window is disabled.
 */
public class CropImageView extends FrameLayout {
    public final PhotoEditorView editorView;
    public final CropOverlayView cropOverlayView;
    public Bitmap bitmap;
    public Uri imageUri;
    /**
     * Factor between loaded bitmap pixels and source image pixels, 1 for a bitmap set directly.
     * Every crop coordinate this view returns is multiplied by it.
     */
    public int sampleSize = 1;
    /**
     * Stored from the load and returned as it is; this class never applies it to the bitmap.
     */
    public int degreesRotated;
    public boolean flipHorizontally;
    public boolean flipVertically;
    public boolean autoZoomEnabled = true;
    public WeakReference<CropSaveTask> cropTaskReference;
    public WeakReference<CropLoadTask> bitmapLoadingTask;
    public OnCropImageCompleteListener onCropImageCompleteListener;
    public OnSetImageUriCompleteListener setImageUriCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editorView = new PhotoEditorView(context, null);
        // The editor is added first, so it draws underneath; the overlay is added after it, so it
        // draws on top and gets touches first.
        addView(editorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context, null);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setOverLayShow(boolean show) {
        // INVISIBLE keeps the overlay's layout size while it is hidden.
        cropOverlayView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOverLayEnabled(boolean enabled) {
        cropOverlayView.setEnabled(enabled);
        // A redraw is needed because onDraw shows the third lines only while the overlay is
        // enabled.
        cropOverlayView.invalidate();
    }

    public void setDoodleEnabled(boolean enabled) {
        editorView.setEnabled(enabled);
    }

    public void setDoodleCallback(Annotation callback) {
        editorView.setCallback(callback);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A bitmap set directly has no source uri, sample size 1 and no rotation, so crop
        // coordinates equal view pixels.
        setBitmap(bitmap, 0, null, 1, 0);
    }

    /**
     * Shows a loaded bitmap; uri and sampleSize tell where it came from so a save can crop the
     * full-size image again. The crop window is reset to the whole image.
     */
    public void setBitmap(Bitmap bitmap, int imageResource, Uri uri, int sampleSize, int degreesRotated) {
        this.bitmap = bitmap;
        this.imageUri = uri;
        this.sampleSize = sampleSize;
        this.degreesRotated = degreesRotated;
        editorView.setImageBitmap(bitmap);
        // A null bitmap clears the editor image but leaves the previous crop bounds in place.
        if (bitmap != null) {
            cropOverlayView.setBounds(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void setCropRect(Rect rect) {
        cropOverlayView.setCropRect(rect);
    }

    /**
     * Corners of the crop window (left-top, right-top, right-bottom, left-bottom) in image pixels.
     */
    public float[] getCropPoints() {
        RectF r = cropOverlayView.cropRect;
        float s = sampleSize;
        // Example: sample size 2 and a crop window from 10,20 to 110,220 give the corners (20,40),
        // (220,40), (220,440) and (20,440).
        return new float[]{r.left * s, r.top * s, r.right * s, r.top * s,
                r.right * s, r.bottom * s, r.left * s, r.bottom * s};
    }

    public Rect getCropRect() {
        RectF r = cropOverlayView.cropRect;
        // Each scaled edge is rounded; with sample size 1 this is just the overlay window rounded
        // to whole pixels.
        return new Rect(Math.round(r.left * sampleSize), Math.round(r.top * sampleSize),
                Math.round(r.right * sampleSize), Math.round(r.bottom * sampleSize));
    }

    public Rect getWholeImageRect() {
        // Null when no bitmap is loaded. Otherwise the whole image at source size: a 540x960
        // bitmap with sample size 2 gives 1080x1920.
        if (bitmap == null) {
            return null;
        }
        return new Rect(0, 0, bitmap.getWidth() * sampleSize, bitmap.getHeight() * sampleSize);
    }

    public int getRotatedDegrees() {
        return degreesRotated;
    }

    public int getMosaicSize() {
        return editorView.getMosaicSize();
    }

    public void setMosaicSize(int mosaicSize) {
        editorView.setMosaicSize(mosaicSize);
    }

    public int getMosaicPreViewAmount() {
        return editorView.getMosaicPreviewAmount();
    }

    public void setMosaicPreViewAmount(int amount) {
        editorView.setMosaicPreViewAmount(amount);
    }

    public void setMosaicPreviewShow(boolean show) {
        editorView.setMosaicPreviewShow(show);
    }

    public int getDoodleMode() {
        return editorView.getMode();
    }

    public void setDoodleMode(int mode) {
        editorView.setMode(mode);
    }

    public int getDoodlePenColor() {
        return editorView.getPenColor();
    }

    public int getDoodlePenSize() {
        return editorView.getPenSize();
    }

    public int getDoodleEraserSize() {
        return editorView.getEraserSize();
    }

    public int getDoodlePenAlpha() {
        return editorView.getPenAlpha();
    }

    public void setPenColor(int color) {
        editorView.setPenColor(color);
    }

    public void setPenSize(int size) {
        // The size goes to the editor as a raw value through setPenRawSize.
        editorView.setPenRawSize(size);
    }

    public void setPenAlpha(int alpha) {
        editorView.setPenAlpha(alpha);
    }

    /**
     * 1 doodles with the pen, 2 paints mosaic.
     */
    public void setPenStyle(int style) {
        editorView.setStyle(style);
    }

    public int getPenStyle() {
        return editorView.getStyle();
    }

    public boolean canUndo() {
        // Undo is possible while the editor holds at least one stroke, with a null list counted as
        // empty; canRedo reads undoneStrokes the same way.
        return editorView.strokes != null && !editorView.strokes.isEmpty();
    }

    public boolean canRedo() {
        return editorView.undoneStrokes != null && !editorView.undoneStrokes.isEmpty();
    }

    public enum ScaleType {
        FIT_CENTER,
        CENTER,
        CENTER_CROP,
        CENTER_INSIDE
    }

    public enum OutputSizeMode {
        NONE,
        SAMPLING,
        RESIZE_INSIDE,
        RESIZE_FIT,
        RESIZE_EXACT
    }

    /**
     * Marks the owner of a crop save; CropSaveTask reports the result to it (the screenshot editor).
     */
    public interface OnCropImageCompleteListener {
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }
}
