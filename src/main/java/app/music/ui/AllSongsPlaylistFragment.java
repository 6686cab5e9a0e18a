/*
 * Shows one playlist's songs as a BaseSongsFragment, reading the playlist from the fragment
 * arguments in onCreate. The playlist id is used in three places: the cached first item's media
 * id, the id string from getPlaylistId, and the song-removal delete. Removing a song drops its row
 * from the adapter and then deletes the playlist link on an RxJava io thread. The result and any
 * error come back on the main thread.
 */
package app.music.ui;

import android.content.Context;
import android.media.MediaDescription;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.view.MenuItem;

import app.misc.AppHelper;
import app.recycler.touch.BaseRecyclerAdapter;
import app.util2.ViewStringUtils;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.BaseSongsFragment;
import com.briviren.torderia.music.model.Playlist;

public class AllSongsPlaylistFragment extends BaseSongsFragment {
    /**
     * Built lazily by getFirstItem and then reused, so a playlist set after the first call does
     * not change its media id.
     */
    public MediaBrowser.MediaItem allSongsItem;
    /**
     * Read from the "pl" parcelable argument. It stays null when the fragment has no arguments.
     */
    public Playlist playlist;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.music_all);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must run before getFirstItem, which dereferences playlist without a null check.
            this.playlist = (Playlist) bundle.getParcelable("pl");
        }
    }

    @Override
    public MediaBrowser.MediaItem getFirstItem() {
        if (this.allSongsItem == null) {
            // Built once and cached. The media id is "__BY_PLAYLIST__" followed by playlist.id, so
            // an id of 7 gives "__BY_PLAYLIST__7". This throws if playlist is null.
            this.allSongsItem = new MediaBrowser.MediaItem(new MediaDescription.Builder().setMediaId(ViewStringUtils.newBuilderWith("__BY_PLAYLIST__").append(this.playlist.id).toString()).setTitle("Songs").build(), 1);
        }
        return this.allSongsItem;
    }

    @Override
    public String getPlaylistId() {
        Playlist playlist = this.playlist;
        // Without a playlist this reports "-1"; a playlist with id 7 gives "7".
        return playlist == null ? "-1" : String.valueOf(playlist.id);
    }

    @Override
    public int getItemMenuRes() {
        return R.menu.music_all_item_playlist;
    }

    @Override
    public void onSongMenuItemClick(MenuItem item, MediaBrowser.MediaItem hashItem) {
        // The base class handles the click first; only the remove id gets the extra playlist
        // handling below.
        super.onSongMenuItemClick(item, hashItem);
        if (item.getItemId() == R.id.remove) {
            BaseRecyclerAdapter baseRecyclerAdapter = this.adapter;
            if (baseRecyclerAdapter != null) {
                // The row leaves the adapter at once, before the database delete has run.
                baseRecyclerAdapter.removeItemAt(baseRecyclerAdapter.indexOfValue(hashItem));
            }
            Playlist playlist = this.playlist;
            if (playlist != null) {
                String mediaId = hashItem.getMediaId();
                if (mediaId != null) {
                    // The media id without its header is the song id, which PlaylistSongDeleteTask
                    // casts to INTEGER to match music_id.
                    String musicId = AppHelper.stripHeader(mediaId);
                    int playlistId = playlist.id;
                    // The delete runs on the io scheduler, and its row count or error is delivered
                    // on the main thread to consumers that change no UI.
                    io.reactivex.Single.fromCallable(new PlaylistSongDeleteTask(musicId, playlistId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DeleteResultConsumer(), new DeleteErrorConsumer());
                }
            }
        }
    }
}
