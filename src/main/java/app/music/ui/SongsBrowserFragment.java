/*
 * Fragment that lists the songs under one browser node. buildArguments stores a media item's title
 * and id under "title" and "id"; onCreate reads them back, with a string resource as the title
 * fallback. getFirstItem turns the stored id into the root item to browse, or gives the shared
 * all-songs item when there is no id.
 */
package app.music.ui;

import android.content.Context;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import app.util.AppUtils;
import app.util2.ViewStringUtils;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.BaseSongsFragment;

public class SongsBrowserFragment extends BaseSongsFragment {
    /**
     * One shared item with the fixed id "__BY_SONG__", used whenever no media id was passed.
     */
    public static final MediaBrowser.MediaItem allSongsItem=new MediaBrowser.MediaItem(new MediaDescription.Builder()
            .setMediaId("__BY_SONG__").setTitle("Songs").build(), MediaBrowser.MediaItem.FLAG_BROWSABLE);

    public String title;
    public String mediaId;
    /**
     * A null title or media id leaves its key out, so the matching field stays null after
     * onCreate.
     */
    public static Bundle buildArguments(MediaBrowser.MediaItem mediaItem) {
        Bundle bundle=new Bundle();
        MediaDescription description=mediaItem.getDescription();
        CharSequence title =description.getTitle();
        if (title !=null) {
            bundle.putString("title",title.toString());
        }
        String mediaId=description.getMediaId();
        if (mediaId !=null) bundle.putString("id",mediaId);
        return bundle;
    }

    @Override
    public String getTitle(Context context) {
        // Refills the title from "title" in the arguments when it is still empty, for example when onCreate has not
        // run yet.
        if (TextUtils.isEmpty(title)) {
            Bundle bundle= getArguments();
            if (bundle !=null) {
                title=bundle.getString("title");
            }
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle= getArguments();
        if (bundle !=null) {
            title=bundle.getString("title");
            mediaId=bundle.getString("id");
        }
        // Covers both an absent and an empty "title" argument.
        if (TextUtils.isEmpty(title)) {
            title= getString(R.string.musicbrowserlabel);
        }
    }

    /**
     * A passed id becomes an item that is both browsable and playable, titled "Songs"; an empty or
     * null id gives allSongsItem.
     */
    @Override
    public MediaBrowser.MediaItem getFirstItem() {
        if (!TextUtils.isEmpty(mediaId)) {
            return new MediaBrowser.MediaItem(new MediaDescription.Builder()
                    .setMediaId(mediaId).setTitle("Songs").build(),
                    MediaBrowser.MediaItem.FLAG_BROWSABLE | MediaBrowser.MediaItem.FLAG_PLAYABLE);
        }
        return allSongsItem;
    }

    /**
     * Prefixes "artist_" to the AppUtils.toStringSafe form of mediaId.
     */
    @Override
    public String getPlaylistId() {
        return ViewStringUtils.newBuilderWith("artist_").append(AppUtils.toStringSafe(mediaId)).toString();
    }

    @Override
    public void onSongMenuItemClick(MenuItem menuItem, MediaBrowser.MediaItem mediaItem) {
        // The base opens the playlist dialog for add_to; opening it here too stacked a second one.
        super.onSongMenuItemClick(menuItem, mediaItem);
    }
}
