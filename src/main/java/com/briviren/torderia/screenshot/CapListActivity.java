/*
 * Shows screenshots in a media browser whose default album is the capture save folder, and fills
 * in the MediaBrowserActivity hooks for that folder. The save directory from CapSettings drives
 * the key hooks: its bucket id picks the default album, its name titles it, and loadMediaSets
 * rebuilds that album from the files on disk and puts it first. A click opens ImagePageActivity
 * over the loaded list. The options menu opens screenshot settings or web long-shot capture.
 */
package com.briviren.torderia.screenshot;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.ImagePageActivity;
import com.briviren.torderia.gallery.MediaBrowserActivity;
import com.briviren.torderia.longshot.WebLongShotActivity;
import com.briviren.torderia.ui.ScreenshotSettingsActivity;

import app.mediapicker.internal.MediaQueries;
import app.ui.display.IntentUtils;
import app.capture.overlay.ListImageFileFilter;
import app.capture.overlay.ListNewestFirstComparator;
import app.capture.overlay.CapSettings;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 缩略图列表
 */
public class CapListActivity extends MediaBrowserActivity {
    @Override
    public String getDeleteMessage() {
        return getString(R.string.cap_delete_all_tip);
    }

    @Override
    public int getDefaultAlbumId() {
        // Opens the browser on the save folder's album, matched by the same bucket id that
        // loadMediaSets gives its first entry.
        return getBucketId();
    }

    @Override
    public String getAlbumName() {
        return AppUtils.getFileNameWithoutExtension(CapSettings.getSaveDir());
    }

    @Override
    public View createEmptyView(int msgId) {
        // msgId is ignored, so the same empty view is returned for every message.
        return getEmptyView();
    }

    @Override
    public Uri getMediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_screenshot);
    }

    @Override
    public List<MediaSet> loadMediaSets() {
        List<MediaSet> mediaSets = MediaQueries.getImageAlbums(getApplicationContext());
        int sizeMediaSets = app.util.AppUtils.sizeOf(mediaSets);
        List<MediaSet> result = null;
        if (sizeMediaSets > 0) {
            final int bucketId = getBucketId();
            // Drops the media-store entry for the save folder, because a replacement built from
            // disk is prepended below. For example, albums with buckets 5 and 9 and a save bucket
            // of 9 keep only bucket 5, and the result becomes [save folder, bucket 5].
            for (MediaSet mediaSet : mediaSets) {
                if (mediaSet.bucketId != bucketId) {
                    // result stays null when no album passes the filter; the end of the method
                    // then makes a one-element list.
                    if (result == null) {
                        result = new ArrayList<>(sizeMediaSets);
                    }
                    result.add(mediaSet);
                }
            }
        }
        String dir = CapSettings.getSaveDir();
        PhotoAlbum mediaSet = new PhotoAlbum();
        mediaSet.name = AppUtils.getFileNameWithoutExtension(dir);
        mediaSet.bucketId = getBucketId();
        File file = new File(dir);
        // If the directory is missing or has no matching images, count and cover keep their
        // PhotoAlbum defaults.
        if (file.exists()) {
            File[] files = file.listFiles(new ListImageFileFilter(this));
            if (files != null && files.length > 0) {
                // After sorting with ListNewestFirstComparator, the first file becomes the album
                // cover and the array length becomes its count.
                Arrays.sort(files, new ListNewestFirstComparator(this));
                mediaSet.count = files.length;
                mediaSet.cover = files[0].getAbsolutePath();
            }
        }

        // Index 0 keeps the save folder album first in every returned list, whether or not other
        // albums exist.
        if (result == null) {
            result = new ArrayList<>(1);
            result.add(mediaSet);
        } else {
            result.add(0, mediaSet);
        }
        return result;
    }

    @Override
    public List<MediaObject> loadMediaObjects(int albumId) {
        return CapSettings.loadMediaList(getApplicationContext(), albumId);
    }

    @Override
    public void onMediaClicked(MediaObject item) {
        // Passes the inherited mediaObjects list, the clicked item and sizeCache to the image
        // pager.
        ImagePageActivity.start(this, (ArrayList) mediaObjects, item, true, sizeCache);
    }

    @Override
    public String getMediaMimeType() {
        return "image/*";
    }

    public final int getBucketId() {
        // Derived from the save directory path on each call, so a changed save directory takes
        // effect on the next load.
        return MediaQueries.bucketIdOf(CapSettings.getSaveDir());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cap_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            IntentUtils.launchActivity(this, ScreenshotSettingsActivity.class);
        } else if (item.getItemId() == R.id.web_longshot) {
            IntentUtils.launchActivity(this, WebLongShotActivity.class);
        }
        // Both menu actions still fall through to super, and its return value is what the menu
        // system receives.
        return super.onOptionsItemSelected(item);
    }
}
