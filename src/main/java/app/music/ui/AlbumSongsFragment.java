/*
 * Shows the songs of one album, or of the whole song root when no album id was given. The title
 * and album id come from the fragment arguments that toBundle builds from a media item. onCreate
 * reads those arguments, and getFirstItem then picks the starting node. getTitle can also fill the
 * title lazily if it is asked for before onCreate runs.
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

public class AlbumSongsFragment extends BaseSongsFragment {

    /**
     * Shared root node. Flag 1 is MediaItem.FLAG_BROWSABLE, so the node can be opened but not
     * played.
     */
    public static final MediaBrowser.MediaItem SONGS_ROOT_ITEM = new MediaBrowser.MediaItem(new MediaDescription.Builder()
            .setMediaId("__BY_SONG__")
            .setTitle("Songs")
            .build(), 1);

    public String title;
    public String albumId;

    /**
     * Builds the argument bundle that getTitle and onCreate read back under the keys "title" and
     * "id". A null title or media id is left out, so the reader then gets null for that key.
     */
    public static Bundle toBundle(MediaBrowser.MediaItem item) {
        Bundle md = new Bundle();
        MediaDescription description = item.getDescription();
        CharSequence title = description.getTitle();
        if (title != null) {
            md.putString("title", title.toString());
        }
        String mediaId = description.getMediaId();
        if (mediaId != null) {
            md.putString("id", mediaId);
        }
        return md;
    }

    @Override
    public String getTitle(Context context) {
        // Used when getTitle is called before onCreate has set title.
        if(TextUtils.isEmpty(title)){
            Bundle args= getArguments();
            if(args!=null){
                title=args.getString("title");
            }
        }
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args= getArguments();
        if(args!=null){
            title=args.getString("title");
            albumId=args.getString("id");
        }
        // Neither the bundle nor the arguments supplied a title, so a string resource is used instead.
        if(TextUtils.isEmpty(title)){
            title=getString(R.string.musicbrowserlabel);
        }
    }

    @Override
    public MediaBrowser.MediaItem getFirstItem() {
        // With an album id the node carries that id and flag 3 (browsable and playable); otherwise
        // the shared song root is used.
        if (!TextUtils.isEmpty(albumId)) {
            return new MediaBrowser.MediaItem(new MediaDescription.Builder()
                    .setMediaId(albumId)
                    .setTitle("Songs")
                    .build(), 3);
        }
        return SONGS_ROOT_ITEM;
    }

    @Override
    public String getPlaylistId() {
        // The album id is prefixed, e.g. albumId "42" gives "album_42". The safe string conversion
        // covers a missing id.
        return ViewStringUtils.newBuilderWith("album_").append(AppUtils.toStringSafe(albumId)).toString();
    }

    @Override
    public void onSongMenuItemClick(MenuItem item, MediaBrowser.MediaItem songItem) {
        // The base opens the playlist dialog for add_to; opening it here too stacked a second one.
        super.onSongMenuItemClick(item, songItem);
    }

    @Override
    public String getSortKey() {
        // Sort key for this list, separate from the "__BY_SONG__" media id the root node uses.
        return "__BY_ALBUM__";
    }
}
