/*
 * Redraws a playlist selector dialog each time the shared playlist cache reports a change. The
 * dialog, its list, content view and message are captured once. On every onChanged call they are
 * passed, with the cache's current playlists, to the helper that builds the selector.
 */
package app.music.ui;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.AppHelper;

public final class DialogCallback implements PlaylistCache.Listener {
    public final AlertDialog dialog;
    public final RecyclerView recyclerView;
    public final View contentView;
    public final String message;

    public DialogCallback(AlertDialog dialog, RecyclerView recyclerView,
                          View contentView, String message) {
        this.dialog = dialog;
        this.recyclerView = recyclerView;
        this.contentView = contentView;
        this.message = message;
    }

    @Override
    public void onChanged() {
        AppHelper.showPlaylistSelector(dialog, recyclerView, contentView,
                PlaylistCache.InstanceHolder.INSTANCE.playlists, message);
    }
}
