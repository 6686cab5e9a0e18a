/*
 * Lists every song. The title comes from a string resource, and browsing starts at the shared
 * "__BY_SONG__" root node.
 */
package app.music.ui;

import android.content.Context;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.view.MenuItem;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.BaseSongsFragment;

public class AllSongsFragment extends BaseSongsFragment {

    public static final MediaBrowser.MediaItem ALL_SONGS_ITEM = new MediaBrowser.MediaItem(new MediaDescription.Builder()
            .setMediaId("__BY_SONG__")
            .setTitle("Songs")
            .build(), 1);

    @Override
    public String getTitle(Context context) {
            // The title is always read from the resource, so no arguments are needed.
            return context.getString(R.string.music_all);
    }

    @Override
    public MediaBrowser.MediaItem getFirstItem() {
        // A constant node, browsable only (flag 1), shared by every instance.
        return ALL_SONGS_ITEM;
    }

    @Override
    public void onSongMenuItemClick(MenuItem item, MediaBrowser.MediaItem songItem) {
        super.onSongMenuItemClick(item, songItem);
    }

}
