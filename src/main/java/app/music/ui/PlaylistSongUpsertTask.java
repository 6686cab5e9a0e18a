/*
 * Adds a song to a playlist in the "pls" table, or refreshes the existing link if there is one.
 * The call runs synchronously and is meant to be wrapped by a Callable-based scheduler. It returns
 * -1 on any failure.
 */
package app.music.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.library.model.IntHolder;
import app.music.storage.MusicDatabase;

import java.util.concurrent.Callable;

public final class PlaylistSongUpsertTask implements Callable {
    public final String songId;
    public final int playlistId;

    public PlaylistSongUpsertTask(String songId, int playlistId) {
        this.songId = songId;
        this.playlistId = playlistId;
    }

    @Override
    public Object call() throws Exception {
        String songId = this.songId;
        int playlistId = this.playlistId;
        MusicDatabase database = MusicDatabase.getInstance();
        // Stays -1 if the database is unavailable or anything in the try block throws.
        long result = -1L;
        try {
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            if (writableDatabase != null) {
                IntHolder existing = database.findPlaylistSong(playlistId, songId);
                ContentValues values = new ContentValues();
                // A non-numeric song id throws NumberFormatException here, which is caught, so the
                // result is -1.
                values.put("music_id", Integer.parseInt(songId));
                values.put("pl_id", playlistId);
                values.put("add_time", System.currentTimeMillis());
                // An existing link keeps its _id and gets a fresh add_time.
                if (existing != null) {
                    values.put("_id", existing.value);
                    // This branch returns the number of updated rows (for example 1), while the
                    // insert branch returns the new row id. Callers get two different kinds of
                    // value.
                    result = writableDatabase.update("pls", values,
                            "music_id=cast(? as integer) and pl_id=cast(? as integer)",
                            new String[]{songId, String.valueOf(playlistId)});
                } else {
                    // SQLiteDatabase.insert returns -1 if the row could not be added.
                    result = writableDatabase.insert("pls", null, values);
                }
            }
        } catch (Throwable e) {
            // Failures are reported as -1.
        }
        // Boxed to Long through the Object return type.
        return result;
    }
}
