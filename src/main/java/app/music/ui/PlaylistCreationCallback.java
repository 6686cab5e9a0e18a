package app.music.ui;

import com.briviren.torderia.music.model.Playlist;

/**
 * Callback interface for the result of the playlist creation dialog.
 */
public interface PlaylistCreationCallback {
    /**
     * Called with the Playlist whose name came from the dialog input.
     */
    void onCreated(Playlist playlist);
    void onCancel();
}
