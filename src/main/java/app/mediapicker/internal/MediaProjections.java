/*
 * Column lists for MediaStore queries: two album projections that mix plain columns with SQL
 * aggregates for per-bucket queries, and two per-item projections for images and videos.
 * MediaQueries reads query results by column index, so the order inside each array is part of its
 * contract.
 */
package app.mediapicker.internal;

import android.provider.MediaStore;

public class MediaProjections {
    /**
     * Meant for a grouped query: MAX, count(*) and sum(_size) are evaluated once per bucket, so
     * index 4 holds the bucket's item count and index 6 its total byte size.
     */
    public static final String[] ALBUM_PROJECTION = new String[]{
            "bucket_id",
            "MAX(datetaken)",
            "bucket_display_name",
            "_data",
            "count(*)",
            MediaStore.Audio.Media._ID,
            "sum(_size)",
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * Same columns and order as ALBUM_PROJECTION, without the trailing orientation column.
     */
    public static final String[] VIDEO_ALBUM_PROJECTION = new String[]{
            "bucket_id",
            "MAX(datetaken)",
            "bucket_display_name",
            "_data",
            "count(*)",
            MediaStore.Audio.Media._ID,
            "sum(_size)"
    };

    public static final String[] IMAGE_PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE
    };

    public static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION
    };
}
