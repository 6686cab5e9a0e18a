/*
 * Takes an Integer count from an Rx stream and, when it is positive, removes the given playlist's
 * row from the fragment's list adapter.
 */
package app.music.ui;

import app.recycler.touch.BaseRecyclerAdapter;

import com.briviren.torderia.music.PlaylistFragment;
import com.briviren.torderia.music.model.Playlist;

public class PlaylistScrollConsumer implements io.reactivex.functions.Consumer {

    public final PlaylistFragment fragment;
    public final Playlist playlist;


    public PlaylistScrollConsumer(PlaylistFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    @Override
    public void accept(Object o) throws Exception {
        Integer count = (Integer) o;
        // A null or zero count leaves the list unchanged.
        if (count != null && count > 0) {
            BaseRecyclerAdapter adapter = fragment.adapter;
            if (adapter != null) {
                // The row is found by value equality with the playlist, not by identity.
                int index = adapter.indexOfEqualValue(playlist);
                fragment.adapter.removeItemAt(index);
            }
        }
    }
}
