/*
 * Dialog click listener for the playlist delete confirmation. Only the positive button runs
 * PlaylistFragment.runPlaylistTask with the stored fragment and playlist; other buttons do nothing
 * here. PlaylistMenuClickListener creates it for the delete menu item.
 */
package app.music.ui;

import android.content.DialogInterface;

import com.briviren.torderia.music.PlaylistFragment;
import com.briviren.torderia.music.model.Playlist;

public class PlaylistDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PlaylistFragment fragment;
    public final Playlist playlist;

    public PlaylistDeleteConfirmListener(PlaylistFragment.PlaylistViewHolder playlistViewHolder, PlaylistFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PlaylistFragment.runPlaylistTask(fragment, playlist);
        }
    }
}
