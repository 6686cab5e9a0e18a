package app.music.ui;

import com.briviren.torderia.music.PlaylistFragment;
import com.briviren.torderia.music.model.Playlist;

import app.recycler.touch.ListItem;

public class PlaylistItemCallback implements PlaylistCreationCallback {
    public final PlaylistFragment fragment;
    public final boolean animate;
    public final int position;

    public PlaylistItemCallback(PlaylistFragment fragment, boolean animate, int position) {
        this.fragment = fragment;
        this.animate = animate;
        this.position = position;
    }

    /**
     * With animate (a rename), the item replaces the row at position, and nothing happens if the
     * adapter is null. Otherwise it is appended at the end.
     */
    @Override
    public void onCreated(Playlist playlist) {
        ListItem<Playlist> listItem = new ListItem<Playlist>(playlist, 1);
        if (animate) {
            if (this.fragment.adapter != null) {
                this.fragment.adapter.replaceItem(this.position, listItem);
            }
        } else {
            this.fragment.adapter.appendItem(listItem);
        }
    }

    @Override
    public void onCancel() {
    }
}
