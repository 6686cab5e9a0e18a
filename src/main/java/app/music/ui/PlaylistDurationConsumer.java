/*
 * RxJava consumer for a Long result tied to a playlist. A positive value becomes the playlist's id
 * and is passed on through onCreated; zero or a negative value leads to onCancel. With no
 * callback, nothing changes.
 */
package app.music.ui;

import com.briviren.torderia.music.model.Playlist;

public final class PlaylistDurationConsumer implements io.reactivex.functions.Consumer {
    public final PlaylistCreationCallback callback;
    public final Playlist playlist;

    public PlaylistDurationConsumer(PlaylistCreationCallback callback, Playlist playlist) {
        this.callback = callback;
        this.playlist = playlist;
    }

    @Override
    public void accept(Object o) throws Exception {
        Long result = (Long) o;
        if (callback != null) {
            if (result > 0) {
                // The long is narrowed to int, so a value such as 2147483648 would become
                // -2147483648.
                playlist.id = (int) result.longValue();
                callback.onCreated(playlist);
            } else {
                callback.onCancel();
            }
        }
    }
}
