/*
 * Writes a playlist through MusicDatabase.savePlaylist on the calling thread. Any exception
 * propagates, so an RxJava Single built from it reports the failure as an error.
 */
package app.music.ui;

import app.music.storage.MusicDatabase;
import com.briviren.torderia.music.model.Playlist;

import java.util.concurrent.Callable;

public final class SavePlaylistTask implements Callable<Object> {
    public final Playlist playlist;

    public SavePlaylistTask(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public Object call() throws Exception {
        MusicDatabase instance = MusicDatabase.getInstance();
        // Whatever savePlaylist returns is passed on unchanged.
        return instance.savePlaylist(instance.openWritable(), playlist);
    }
}
