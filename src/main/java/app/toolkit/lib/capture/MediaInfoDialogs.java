/*
 * Builds three variants of the media detail dialog on one dlg_info layout, showing path, type,
 * resolution, size, date and duration. Each method fills gaps in its input from the file system or
 * a metadata loader, then shows a cancelable dialog with an OK button through AppUtils.showDialog
 * and returns its handle. showImageInfo decodes image bounds synchronously and writes them back
 * into the item. showVideoInfo loads missing metadata on a background thread and posts the results
 * to the views. showFileInfo uses only the caller's values and the file at the path.
 */
package app.toolkit.lib.capture;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briviren.lib.common.mediapicker.MediaObject;

import app.util.AppUtils;
import app.imagecapture.LayoutIds;
import app.imagecapture.StringIds;
import app.imagecapture.ViewIds;
import app.dialog.AlertDialogParams;
import app.mediapicker.internal.MediaQueries;
import app.mime.MimeTypes;
import app.ui.display.MediaUtils;
import app.ui.display.StorageUtils;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaInfoDialogs {

    /**
     * One formatter is shared by all three methods; Locale.US keeps the digits and pattern
     * independent of the device locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);

    public static DialogInterface showImageInfo(final Context context, MediaObject item) {
        String path = item.path;
        if (path == null) {
            path = item.url;
        }
        // inJustDecodeBounds reads only the image's header dimensions without allocating pixels.
        // The item is updated only when both values are positive, so an unreadable file leaves
        // 0x0.
        if ((item.width == 0 || item.height == 0) && path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                item.width = options.outWidth;
                item.height = options.outHeight;
            }
        }
        int width = item.width;
        int height = item.height;
        long size = item.size;
        long date = item.dateAdded;
        String mime = item.mimeType;
        View layout = LayoutInflater.from(context).inflate(LayoutIds.dlg_info, null);
        TextView pathTv = layout.findViewById(ViewIds.path);
        TextView typeTv = layout.findViewById(ViewIds.type);
        TextView sizeTv = layout.findViewById(ViewIds.size);
        TextView timeTv = layout.findViewById(ViewIds.time);
        pathTv.setText(path);
        // An empty mime type falls back to one derived from the path.
        typeTv.setText(TextUtils.isEmpty(mime) ? AppUtils.getMimeType(path) : mime);
        // Images have no duration, so that row is hidden.
        layout.findViewById(ViewIds.duration_row).setVisibility(View.GONE);
        ((TextView) layout.findViewById(ViewIds.resolution)).setText(width + "x" + height);
        // Size falls back twice: first to the plain file length, then, if that is still 0, to the
        // DocumentFile length, which covers paths for which File.length returns 0.
        if (size == 0) {
            size = new File(path).length();
        }
        if (size == 0) {
            DocumentFile documentFile = StorageUtils.getDocumentFile(new File(path), false, context);
            if (documentFile != null) {
                size = documentFile.length();
            }
        }
        sizeTv.setText(AppUtils.formatFileSize(size));
        // A missing date comes from the file's modification time, which is already in
        // milliseconds. Otherwise the stored value is used as-is on legacy storage and scaled by
        // 1000 elsewhere, so 1500 becomes 1500000.
        if (date == 0) {
            date = new File(path).lastModified();
        } else if (!MediaQueries.legacyStorage) {
            // The stored date is in seconds
            date *= 1000;
        }
        timeTv.setText(dateFormat.format(new Date(date)));
        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.builder();
        builder.cancelable = true;
        builder.type = 3;
        builder.title = context.getString(StringIds.detail_info);
        builder.customView = layout;
        builder.positiveText = context.getString(android.R.string.ok);
        return AppUtils.showDialog(context, builder.build());
    }

    /**
     * Unlike showImageInfo, this reads only item.url and keeps the duration row visible.
     */
    public static DialogInterface showVideoInfo(final Context context, final MediaObject item) {
        View layout = LayoutInflater.from(context).inflate(LayoutIds.dlg_info, null);
        TextView pathTv = layout.findViewById(ViewIds.path);
        TextView typeTv;
        TextView sizeTv;
        TextView timeTv;
        final TextView durationTv;
        final TextView resolutionTv;
        typeTv = layout.findViewById(ViewIds.type);
        sizeTv = layout.findViewById(ViewIds.size);
        timeTv = layout.findViewById(ViewIds.time);
        durationTv = layout.findViewById(ViewIds.duration);
        resolutionTv = layout.findViewById(ViewIds.resolution);
        pathTv.setText(item.url);
        if (!TextUtils.isEmpty(item.mimeType)) {
            typeTv.setText(item.mimeType);
        } else {
            typeTv.setText(AppUtils.getMimeType(item.url));
        }
        long duration = item.duration;
        if (duration > 0) {
            durationTv.setText(MediaUtils.formatDurationWithHours(duration));
        } else {
            durationTv.setText("--");
        }
        int width = item.width;
        int height = item.height;
        // A missing width, height or duration shows '--' and starts a loader. For example, a
        // 1920x1080 item with duration 0 still shows '--' for resolution until the loader posts a
        // value.
        if (width == 0 || height == 0 || duration == 0L) {
            resolutionTv.setText("--");
            // The thread is given the application context rather than the context passed in.
            final Context appContext = context.getApplicationContext();
            // Load the missing metadata off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loads metadata into the same item, then reads the fields back. Each value is
                    // posted to its TextView only if it is positive, so a failed load leaves '--';
                    // View.post runs each setText on the view's UI thread.
                    AppUtils.loadMediaMetadata(appContext, item);
                    final int width = item.width;
                    final int height = item.height;
                    final long duration = item.duration;
                    if (duration > 0) {
                        durationTv.post(new Runnable() {
                            @Override
                            public void run() {
                                durationTv.setText(MediaUtils.formatDurationWithHours(duration));
                            }
                        });
                    }
                    if (width > 0 && height > 0) {
                        resolutionTv.post(new Runnable() {
                            @Override
                            public void run() {
                                resolutionTv.setText(width + "x" + height);
                            }
                        });
                    }
                }
            }).start();
        } else {
            resolutionTv.setText(width + "x" + height);
        }
        // Size comes from StorageUtils for the url; a result of 0 or less shows '--'.
        long size = StorageUtils.getFileSize(item.url, context);
        if (size > 0) {
            sizeTv.setText(AppUtils.formatFileSize(size));
        } else {
            sizeTv.setText("--");
        }
        // dateAdded is always treated as seconds here, with no fallback to the file.
        timeTv.setText(dateFormat.format(new Date(item.dateAdded * 1000)));

        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.builder();
        builder.cancelable = true;
        builder.type = 3;
        builder.title = context.getString(StringIds.detail_info);
        builder.customView = layout;
        builder.positiveText = context.getString(android.R.string.ok);
        return AppUtils.showDialog(context, builder.build());
    }

    /**
     * Uses only the caller's dimensions and duration plus the file at path; nothing is loaded or
     * written back.
     */
    public static DialogInterface showFileInfo(final Context context, String path, int width, int height, long duration) {
        View layout = LayoutInflater.from(context).inflate(LayoutIds.dlg_info, null);
        TextView pathTv = layout.findViewById(ViewIds.path);
        TextView typeTv = layout.findViewById(ViewIds.type);
        TextView sizeTv = layout.findViewById(ViewIds.size);
        TextView timeTv = layout.findViewById(ViewIds.time);
        TextView resolutionTv = layout.findViewById(ViewIds.resolution);
        pathTv.setText(path);
        MimeTypes.MimeType mimeInfo = MimeTypes.fromPath(path);
        // An unrecognized extension leaves the type empty.
        typeTv.setText(mimeInfo == null ? "" : mimeInfo.type);
        if (width > 0 && height > 0) {
            resolutionTv.setText(width + "x" + height);
        } else {
            resolutionTv.setText("--");
        }
        // Size and date both come from the File, and the duration is formatted even when it is 0.
        long size = new File(path).length();
        sizeTv.setText(AppUtils.formatFileSize(size));
        timeTv.setText(dateFormat.format(new Date(new File(path).lastModified())));
        ((TextView) layout.findViewById(ViewIds.duration)).setText(MediaUtils.formatDurationWithHours(duration));

        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.builder();
        builder.cancelable = true;
        builder.type = 3;
        builder.title = context.getString(StringIds.detail_info);
        builder.customView = layout;
        builder.positiveText = context.getString(android.R.string.ok);
        return AppUtils.showDialog(context, builder.build());
    }
}
