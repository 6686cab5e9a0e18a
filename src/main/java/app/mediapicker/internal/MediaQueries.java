/*
 * Reads image and video albums, and the items inside an album, from the MediaStore content
 * provider. Album queries go straight to the content resolver only below Android Q; item queries
 * also do so on Q when the app config requests legacy storage. Every other case is handed to
 * AppUtils, with media type 1 for images or 2 for videos. Album ids come from bucketIdOf, and the
 * all-media id makes the item queries drop their bucket filter. Query failures are logged, and the
 * methods return whatever rows were collected up to that point.
 */
package app.mediapicker.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.lib.common.mediapicker.VideoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lifecycle.AppContextProvider;
import app.lifecycle.ConfigIds;
import app.util.AppUtils;
import app.util2.ViewStringUtils;

public class MediaQueries {

    /**
     * Id of the summary album that stands for all media; the item queries treat it as "no bucket
     * filter".
     */
    public static final int allMediaBucketId = bucketIdOf("/system/app/all/media");
    public static final int systemAppBucketId = bucketIdOf("/system/app");

    public static boolean legacyStorage = false;

    static {
        // Below Q the flag starts true, but when an app context exists its config boolean then
        // overrides that value on every SDK level, so the SDK default only holds when there is no
        // context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            legacyStorage = true;
        }
        final Context c = AppContextProvider.getContext();
        if (c != null) {
            legacyStorage = c.getResources().getBoolean(ConfigIds.requestLegacyExternalStorage);
        }
    }

    /**
     * Derives a bucket id from the String hash of the lowercased path, so paths that differ only
     * in case share an id, for example "/System/App" and "/system/app".
     */
    public static int bucketIdOf(String path) {
        int i = path.toLowerCase().hashCode();
        // one path hash is replaced by a fixed id
        if (i == 793037046) {
            return 1506676782;
        }
        return i;
    }

    /**
     * Merges image and video albums by bucket id. Image albums go in first; a video album with the
     * same id replaces the stored entry only when its size is larger, and it then adds the old
     * entry's count to its own. Returns the merged albums sorted by size, largest first, or null
     * when neither list held any album.
     */
    public static List<MediaSet> getAllAlbums(Context context) {
        final Map<Integer, MediaSet> map = new HashMap<>();
        List<MediaSet> imageAlbums = getImageAlbums(context);
        List<MediaSet> videoAlbums = getVideoAlbums(context);
        if (imageAlbums != null) {
            for (MediaSet s : imageAlbums) {
                map.put(s.bucketId, s);
            }
        }
        if (videoAlbums != null) {
            for (MediaSet s : videoAlbums) {
                MediaSet old = map.get(s.bucketId);
                // If the stored album's size is not smaller, the video album is skipped and its
                // count is not added.
                if (old == null || old.size < s.size) {
                    if (old == null) {
                        s.count += 0;
                    } else {
                        s.count += old.count;
                    }
                    map.put(s.bucketId, s);
                }
            }
        }
        if (!map.isEmpty()) {
            ArrayList<MediaSet> list = new ArrayList<>(map.size());
            list.addAll(map.values());
            // set2.size - set1.size sorts in descending order; for example, sizes 10 and 30 put
            // the album of size 30 first.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MediaSet set1 = (MediaSet) o1;
                    MediaSet set2 = (MediaSet) o2;
                    return set2.size - set1.size;
                }
            });
            return list;
        }
        return null;
    }

    /**
     * Lists image albums, one per bucket, with bucket id, display name, item count and a cover
     * path. Below Q it queries the resolver directly; from Q on it defers to AppUtils with type 1.
     */
    @SuppressLint("NewApi")
    public static List<MediaSet> getImageAlbums(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            List<MediaSet> data = Collections.emptyList();
            Cursor c = null;
            try {
                // The selection closes and reopens a parenthesis, so inside the provider's WHERE
                // (...) it becomes WHERE (1) GROUP BY (1). That groups rows by the first projected
                // column, bucket_id, which makes count(*) a per-bucket count.
                c = context.getContentResolver().query(contentUri,
                        MediaProjections.ALBUM_PROJECTION,
                        "1) GROUP BY (1",
                        null,
                        null
                );
                // A null cursor returns the immutable empty list.
                if (c == null) {
                    return data;
                }
                int cnt = c.getCount();
                ArrayList<MediaSet> result = new ArrayList<>(cnt);
                // data points at result before the loop starts, so an exception partway through
                // returns the rows already read.
                data = result;
                while (c.moveToNext()) {
                    PhotoAlbum i = new PhotoAlbum();
                    i.bucketId = c.getInt(0);
                    i.name = c.getString(2);
                    i.count = c.getInt(4);
                    i.cover = c.getString(3);
                    result.add(i);
                }
            } catch (Exception e) {
                AppUtils.logErrorWithCaller("", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return data;
        } else {
            return AppUtils.queryMediaAlbums(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        }
    }

    /**
     * Video counterpart of getImageAlbums. It also fills size from the summed byte size, which
     * getAllAlbums uses to merge and sort.
     */
    @SuppressLint("NewApi")
    public static List<MediaSet> getVideoAlbums(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            List<MediaSet> data = Collections.emptyList();
            Cursor c = null;
            try {
                c = context.getContentResolver().query(contentUri,
                        MediaProjections.VIDEO_ALBUM_PROJECTION,
                        "1) GROUP BY (1",
                        null,
                        null
                );
                if (c == null) {
                    return data;
                }
                int cnt = c.getCount();
                ArrayList<MediaSet> result = new ArrayList<>(cnt);
                data = result;
                while (c.moveToNext()) {
                    VideoAlbum i = new VideoAlbum();
                    i.bucketId = c.getInt(0);
                    // The summed size is a long; capping it before the int cast keeps large totals
                    // from wrapping to a negative value. For example, 3,000,000,000 bytes becomes
                    // 2147483647.
                    i.size = (int) Math.min(c.getLong(6), Integer.MAX_VALUE);
                    i.name = c.getString(2);
                    i.count = c.getInt(4);
                    i.cover = c.getString(3);
                    result.add(i);
                }
            } catch (Exception e) {
                AppUtils.logErrorWithCaller("", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return data;
        } else {
            return AppUtils.queryMediaAlbums(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
        }
    }


    /**
     * Lists the videos in one bucket, newest datetaken first, or every video when bucketId is
     * allMediaBucketId. useLegacyStorage chooses the direct query; otherwise AppUtils is queried
     * with type 2.
     */
    @SuppressLint("NewApi")
    public static List<MediaObject> getVideosInBucket(Context context, int bucketId) {
        if (useLegacyStorage(context)) {
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            List<MediaObject> list = Collections.emptyList();

            Cursor c = null;
            try {
                String selection = null;
                // Only a real bucket id adds a bucket_id filter; the all-media id leaves the
                // selection null, which matches every row.
                if (bucketId != allMediaBucketId) {
                    selection = ViewStringUtils.concatWithInt("bucket_id=", bucketId);
                }
                c = context.getContentResolver().query(contentUri,
                        MediaProjections.VIDEO_PROJECTION,
                        selection,
                        null,
                        "datetaken desc");
                // A null or empty cursor leaves the immutable empty list as the result.
                int cnt = c == null ? 0 : c.getCount();
                if (cnt > 0) {
                    ArrayList<MediaObject> result = new ArrayList<>(cnt);
                    list = result;
                    // Values are read by position in VIDEO_PROJECTION, so each index must follow
                    // that array's order.
                    while (c.moveToNext()) {
                        MediaObject item = new VideoBean();
                        item.id = c.getInt(0);
                        item.url = c.getString(1);
                        item.title = c.getString(2);
                        item.width = c.getInt(3);
                        item.height = c.getInt(4);
                        item.mimeType = c.getString(8);
                        item.dateAdded = c.getLong(9);
                        item.size = c.getLong(7);
                        item.duration = c.getLong(10);
                        item.size = c.getLong(7);
                        result.add(item);
                    }
                }
            } catch (Exception e) {
                AppUtils.logErrorWithCaller("", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        } else {
            return AppUtils.queryMediaItems(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, 2);
        }
    }

    /**
     * Image counterpart of getVideosInBucket. It reads IMAGE_PROJECTION by position and passes
     * type 1 to AppUtils on the non-legacy path.
     */
    @SuppressLint("NewApi")
    public static List<MediaObject> getImagesInBucket(Context context, int bucketId) {
        if (useLegacyStorage(context)) {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            List<MediaObject> list = Collections.emptyList();

            Cursor c = null;
            try {
                String selection = null;
                // Uses the same bucket filter rule as getVideosInBucket.
                if (bucketId != allMediaBucketId) {
                    selection = ViewStringUtils.concatWithInt("bucket_id=", bucketId);
                }
                c = context.getContentResolver().query(contentUri,
                        MediaProjections.IMAGE_PROJECTION,
                        selection,
                        null,
                        "datetaken desc");
                int cnt = c == null ? 0 : c.getCount();
                if (cnt > 0) {
                    ArrayList<MediaObject> result = new ArrayList<>(cnt);
                    list = result;
                    while (c.moveToNext()) {
                        MediaObject item = new PhotoBean();
                        item.id = c.getInt(0);
                        item.url = c.getString(1);
                        item.title = c.getString(2);
                        item.width = c.getInt(3);
                        item.height = c.getInt(4);
                        item.mimeType = c.getString(5);
                        result.add(item);
                    }
                }
            } catch (Exception e) {
                AppUtils.logErrorWithCaller("", e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return list;
        } else {
            return AppUtils.queryMediaItems(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, 1);
        }
    }


    /**
     * Chooses the storage path by SDK level: above Q never legacy, below Q always legacy, and on
     * exactly Q the app's requestLegacyExternalStorage config boolean decides.
     */
    public static boolean useLegacyStorage(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return context.getResources().getBoolean(ConfigIds.requestLegacyExternalStorage);
    }

}
