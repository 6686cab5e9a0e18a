/*
 * Lists screen recordings in a media browser. The album list puts a folder built from the
 * recording save directory first, then every other video album found by MediaQueries except the
 * one whose bucket id matches that directory. The save directory's bucket id is also the default
 * album, and the items of any album come from RecordSettings.listRecordings. Clicking an item
 * opens VideoGalleryActivity with all loaded items, and the settings menu item opens the recording
 * settings.
 */
package com.briviren.torderia.screenrecord;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.MediaBrowserActivity;
import com.briviren.torderia.gallery.VideoGalleryActivity;
import com.briviren.torderia.ui.SrSettingsActivity;

import app.mediapicker.internal.MediaQueries;
import app.util.system.CollectionUtils;
import app.screenrecord.recorder.FileTimeComparator;
import app.screenrecord.recorder.RecordFileFilter;
import app.screenrecord.recorder.RecordSettings;
import app.ui.display.IntentUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SrListActivity extends MediaBrowserActivity {
    @Override
    public String getDeleteMessage() {
        return getString(R.string.sr_delete_all_tip);
    }

    @Override
    public int getDefaultAlbumId() {
        return getBucketId();
    }

    @Override
    public String getAlbumName() {
        return AppUtils.getFileNameWithoutExtension(RecordSettings.getSaveDir());
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_screen_record);
    }

    @Override
    public String getMediaMimeType() {
        return "video/*";
    }

    @Override
    public View createEmptyView(int emptyType) {
        return getEmptyView();
    }

    @Override
    public List<MediaSet> loadMediaSets() {
        List<MediaSet> mediaSets = MediaQueries.getVideoAlbums(getApplicationContext());
        List<MediaSet> dest = null;
        int size = CollectionUtils.sizeOf(mediaSets);
        if (size > 0) {
            int id = getBucketId();
            for (MediaSet item : mediaSets) {
                // The album for the save directory is skipped here because the recordings folder
                // built below stands in for it; without this it would appear twice.
                if (item.bucketId != id) {
                    // Created only on the first kept album, so dest stays null when no albums come
                    // back or when every one matched the save directory.
                    if (dest == null) {
                        dest = new ArrayList<>(size);
                    }
                    dest.add(item);
                }
            }
        }
        // The recordings folder is built from a directory listing instead of the media query, so
        // its count and cover reflect only files that pass RecordFileFilter; if the directory is
        // missing or holds none, count and cover keep their defaults.
        String saveDir = RecordSettings.getSaveDir();
        MediaSet defaultSet = new VideoAlbum();
        defaultSet.name = AppUtils.getFileNameWithoutExtension(saveDir);
        defaultSet.bucketId = getBucketId();
        File dir = new File(saveDir);
        if (dir.exists()) {
            File[] files = dir.listFiles(new RecordFileFilter(this));
            if (files != null && files.length > 0) {
                // The cover is whichever file FileTimeComparator puts first; with three matching
                // files, count becomes 3 and the cover is that first file's path.
                Arrays.sort(files, new FileTimeComparator(this));
                defaultSet.count = files.length;
                defaultSet.cover = files[0].getAbsolutePath();
            }
        }
        // the recordings folder always comes first
        if (dest == null) {
            dest = new ArrayList<>(1);
            dest.add(defaultSet);
        } else {
            // Inserting at index 0 moves every other album one place down.
            dest.add(0, defaultSet);
        }
        return dest;
    }

    @Override
    public List<MediaObject> loadMediaObjects(int bucketId) {
        return RecordSettings.listRecordings(getApplicationContext(), bucketId);
    }

    @Override
    public void onMediaClicked(MediaObject item) {
        // Passes the whole loaded list along with the clicked item, so the gallery can move
        // between recordings.
        VideoGalleryActivity.startWithItems(this,
                (ArrayList) mediaObjects, item);
    }

    /**
     * Recomputed from the current save directory on every call, so the default album and the
     * filtering above follow any change to that directory.
     */
    public final int getBucketId() {
        return MediaQueries.bucketIdOf(RecordSettings.getSaveDir());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            // The settings screen is opened and the item is still passed on to the base class.
            IntentUtils.launchActivity(this, SrSettingsActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Uri getMediaUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
