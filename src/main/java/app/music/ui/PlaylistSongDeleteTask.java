package app.music.ui;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.music.storage.MusicDatabase;

import java.util.concurrent.Callable;

/**
 * Deletes every pls row for this song and playlist pair. Returns the deleted count as a Long, or
 * -1 on any failure.
 */
public final class PlaylistSongDeleteTask implements Callable {
    public final String songId;
    public final int playlistId;

    public PlaylistSongDeleteTask(String songId, int playlistId) {
        this.songId = songId;
        this.playlistId = playlistId;
    }

    @Override
    public Object call() throws Exception {
        String songId = this.songId;
        int playlistId = this.playlistId;
        SQLiteOpenHelper helper = MusicDatabase.getInstance();
        int deleted = -1;
        try {
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            if (writableDatabase != null) {
                // Both ids are stored as integers in untyped columns, so the text arguments are cast
                // to INTEGER to match them (as findPlaylistSong does).
                deleted = writableDatabase.delete("pls", "music_id=CAST(? AS INTEGER) and pl_id=CAST(? AS INTEGER)",
                        new String[]{songId, String.valueOf(playlistId)});
            }
        } catch (Throwable e) {
            // Failures are reported as -1.
        }
        // Widened to long so callers get a Long, the same type the upsert task returns.
        return (long) deleted;
    }
}
