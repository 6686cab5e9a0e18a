/*
 * Deletes a playlist's row from the "pl" table by its _id and, when a row was removed, reloads the
 * shared PlaylistCache.
 */
package app.music.ui;

import android.database.sqlite.SQLiteDatabase;

import app.music.storage.MusicDatabase;

import com.briviren.torderia.music.PlaylistFragment;
import com.briviren.torderia.music.model.Playlist;

import java.util.concurrent.Callable;

public class PlaylistDeleteTask implements Callable {

    public final PlaylistFragment fragment;
    public final Playlist playlist;

    public PlaylistDeleteTask(PlaylistFragment fragment, Playlist playlist) {
        this.fragment = fragment;
        this.playlist = playlist;
    }

    @Override
    public Object call() throws Exception {
        MusicDatabase db= MusicDatabase.getInstance();
        final int id=playlist.id;
        SQLiteDatabase sqLiteDatabase=db.openWritable();
        // If no writable database is available, nothing is deleted and the cache is left as is.
        if (sqLiteDatabase!=null) {
            try {
                int r=sqLiteDatabase.delete("pl", "_id=?",
                        new String[]{String.valueOf(id)});
                // r is the number of deleted rows, so the cache is reloaded only when the id
                // existed.
                if (r>0){
                    PlaylistCache.InstanceHolder.INSTANCE.load();
                }
            } catch (Throwable throwable) {

            }
        }
        // Returns -1 on every path, whether or not a row was deleted or an error was caught.
        return -1;
    }
}
