/*
 * Builds the long screenshot by stacking the chosen images vertically into one bitmap and writing
 * it to storage, with the outcome returned as a SaveResult. A first pass reads each image's size
 * without decoding pixels. It turns the item's last top and bottom offsets, measured against its
 * thumbnail height, into a source crop plus a destination band below the previous one. A second
 * pass loads each full image with Glide and draws its crop into its band. Glide's blocking get()
 * means call() has to run on a background thread.
 */
package app.touch.main.longshot.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import app.util.AppUtils;
import app.lifecycle.PrefsStore;
import app.ui.display.BitmapUtils;
import app.capture.overlay.CapSettings;
import app.touch.main.longshot.model.LongShotItem;
import app.touch.main.longshot.model.SaveResult;
import app.screenrecord.recorder.RecordSettings;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class SaveLongShotTask implements Callable<SaveResult> {

    public final LongShotEditActivity activity;

    public SaveLongShotTask(LongShotEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public SaveResult call() throws Exception {
        Context appContext = activity.getApplicationContext();
        List<LongShotItem> shots = activity.items;
        SaveResult saveResult = new SaveResult();
        // A null or empty list returns status 2 with no path.
        if (shots == null || shots.isEmpty()) {
            saveResult.status = 2;
            return saveResult;
        } else if (shots.size() == 1) {
            //恰好选择了一张,直接用此图
            saveResult.status = 1;
            // The label is returned as the path without checking the file or applying any crop
            // offsets.
            saveResult.path = shots.get(0).info.label;
            return saveResult;
        }
        long begin = System.currentTimeMillis();

        //计算 srcRect 和 destRect
        int contentHeight = 0;
        int contentWidth = 0;
        // First pass: only image bounds are read, so no pixel data is held while the layout is
        // computed.
        for (LongShotItem shot : shots) {
            if (shot.info == null) {
                continue;
            }
            Size srcSize = null;
            String path = shot.info.label;
            if (path != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                srcSize = new Size(opts.outWidth, opts.outHeight);
            }
            if (srcSize == null || srcSize.getWidth() == 0 || srcSize.getHeight() == 0) {
                continue;
            }
            // The output is as wide as the widest image; narrower images are drawn from the left
            // edge, leaving the rest of their band transparent in the ARGB_8888 bitmap.
            if (contentWidth < srcSize.getWidth()) {
                contentWidth = srcSize.getWidth();
            }
            float topRatio = 0;
            // Offsets are measured in the item's displayed height, so they become ratios before
            // being scaled to the real image. Example: a last top offset of 50 with height 400
            // gives 0.125, and on a 2000 px image srcTop is 250.
            if (shot.height > 0 && shot.topOffsets != null && !shot.topOffsets.isEmpty()) {
                topRatio = (float) shot.topOffsets.get(shot.topOffsets.size() - 1) / shot.height;
            }
            int srcTop = (int) (topRatio * srcSize.getHeight());
            if (srcTop == -1) {
                srcTop = 0;
            }

            int srcBottom = 0;
            float bottomRatio = -1;
            if (shot.height > 0) {
                int srcHeight = -1;
                // The visible height is the last bottom offset minus the last top offset. With no
                // bottom offsets this is -1 minus the top, which is negative and leaves
                // bottomRatio at -1. Example: bottom 350, top 50, height 400 gives 0.75, which is
                // 1500 px on that image.
                srcHeight = (shot.bottomOffsets != null && !shot.bottomOffsets.isEmpty() ? shot.bottomOffsets.get(shot.bottomOffsets.size() - 1) : -1) - (shot.topOffsets != null && !shot.topOffsets.isEmpty() ? shot.topOffsets.get(shot.topOffsets.size() - 1) : 0);
                if (srcHeight >= 0) {
                    bottomRatio = (float) srcHeight / shot.height;
                }
            }
            srcBottom = (int) (bottomRatio * srcSize.getHeight());
            // A non-positive result (zero height, no bottom offsets or equal offsets) keeps
            // everything from srcTop to the image's bottom. Otherwise the crop height is shifted
            // down by srcTop, so the example above ends at 1750.
            if (srcBottom <= 0) {
                srcBottom = srcSize.getHeight();
            } else {
                srcBottom += srcTop;
            }
            shot.srcRect = new Rect(0, srcTop, srcSize.getWidth(), srcBottom);
            // Destination bands are stacked in list order: a 1500 px crop fills 0 to 1500, and a
            // following 1200 px crop fills 1500 to 2700. Each band has the same width and height
            // as its crop.
            int destTop = contentHeight;
            contentHeight = shot.srcRect.height() + destTop;

            shot.destRect = new RectF(0, destTop, srcSize.getWidth(), contentHeight);
        }
        // If no item supplied a size, no bitmap is created and status stays at its default of 0
        // with no path, which SaveResultConsumer treats as a failure.
        if (contentHeight > 0) {
            Bitmap svBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
            Canvas svCanvas = new Canvas(svBitmap);
            // Second pass: every item with info is loaded again, but only those whose rects were
            // set in the first pass are drawn.
            for (LongShotItem shot : shots) {
                if (shot.info == null) {
                    continue;
                }
                String path = shot.info.label;

                RequestBuilder<Bitmap> requestBuilder = Glide.with(appContext)
                        .asBitmap()
                        .load(path);

                // Full images are loaded a second time here for drawing. If get() throws (file
                // gone, out of memory), nothing is written and the save fails with status 3.
                FutureTarget<Bitmap> futureTarget = requestBuilder.submit();
                Bitmap bm = null;
                try {
                    bm = futureTarget.get();
                } catch (Throwable t) {
                    saveResult.status = 3;
                    return saveResult;
                }
                if (bm != null && shot.srcRect != null && shot.destRect != null) {
                    new StringBuilder("save,")
                            .append("srcRect=")
                            .append(shot.srcRect)
                            .append(",")
                            .append("destRest=")
                            .append(shot.destRect)
                            .append(",")
                            .append("bm.width=")
                            .append(bm.getWidth())
                            .append(",")
                            .append("bm.height=")
                            .append(bm.getHeight())
                            .toString();
                    // Copies the item's crop of the loaded bitmap into its band; srcRect is
                    // expressed in the pixel sizes read during the first pass.
                    svCanvas.drawBitmap(bm, shot.srcRect, shot.destRect, null);
                }
            }
            String saveExt = AppUtils.imageExtensions.extensionFor("JPEG");
            String savePath = null;
            // The default folder is TordeRia/LongShot under the storage root; the
            // longshot_save_dir preference replaces it when set.
            String path = new File(CapSettings.getStorageRoot(), "TordeRia" + File.separatorChar + "LongShot").getAbsolutePath();
            path = PrefsStore.getStringPref("longshot_save_dir", path);
            // The file name from RecordSettings.buildTimestampedPath, with the JPEG extension, is
            // appended to the chosen folder.
            StringBuilder builder = new StringBuilder();
            builder.append(new File(path).getAbsolutePath());
            path = builder
                    .append(File.separator)
                    .append(RecordSettings.buildTimestampedPath(saveExt))
                    .toString();
            savePath = path;
            boolean saveSuccess = BitmapUtils.saveBitmapAsPng(svBitmap, savePath);
            // Success needs both a true return and the file being present on disk; the file is
            // then passed to the media scan and its path is returned with status 1.
            if (saveSuccess && new File(savePath).exists()) {
                AppUtils.scanMediaFile(appContext, savePath);
                saveResult.status = 1;
                saveResult.path = savePath;
            } else {
                saveResult.status = 3;
            }
        }
        long end = System.currentTimeMillis();
        return saveResult;
    }
}
