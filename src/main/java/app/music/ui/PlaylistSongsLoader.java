/*
 * Turns a playlist id into playable media items. It reads the song ids stored for that playlist
 * from MusicDatabase. Each id is matched against the service's in-memory library, and items are
 * built from the song metadata. Songs the library does not hold are dropped.
 */
package app.music.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.text.TextUtils;

import app.library.MediaLibrary;
import app.misc.AppHelper;
import app.music.storage.MusicDatabase;
import app.util.system.AppUtils;

import com.briviren.torderia.music.MediaPlaybackService;
import com.briviren.torderia.music.utils.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class PlaylistSongsLoader implements Callable {
    public final MediaPlaybackService service;
    public final String playlistId;

    public PlaylistSongsLoader(MediaPlaybackService service, String playlistId) {
        this.service = service;
        this.playlistId = playlistId;
    }

    @Override
    public Object call() throws Exception {
        MediaLibrary library = this.service.library;
        ArrayList<MediaBrowser.MediaItem> items = null;
        int id;
        try {
            // The id must be numeric, so "12" becomes 12. Since it is parsed as an int, the query
            // below only ever holds a number.
            id = Integer.parseInt(playlistId);
        } catch (NumberFormatException e) {
            // a non-numeric id yields no result
            return items;
        }
        SQLiteDatabase database = MusicDatabase.getInstance().openReadable();
        List<Integer> songIds;
        // When the database cannot be opened, the method continues with no song ids and also
        // returns null.
        if (database == null) {
            songIds = Collections.emptyList();
        } else {
            Cursor cursor = null;
            try {
                // Rows of the "pls" table for this playlist. Column index 1 of
                // PLAYLIST_SONG_COLUMNS holds the song id.
                cursor = database.query("pls", MusicDatabase.PLAYLIST_SONG_COLUMNS, "pl_id=" + id, null, null, null,
                        null);
                int count = cursor == null ? 0 : cursor.getCount();
                // A null cursor counts as zero rows, so moveToFirst is only reached when there is
                // at least one row.
                if (count <= 0) {
                    songIds = Collections.emptyList();
                } else {
                    ArrayList<Integer> ids = new ArrayList<>(count);
                    cursor.moveToFirst();
                    do {
                        ids.add(Integer.valueOf(cursor.getInt(1)));
                    } while (cursor.moveToNext());
                    songIds = ids;
                }
            } catch (Throwable e) {
                // Any failure during the query is treated as an empty playlist rather than passed
                // on.
                songIds = Collections.emptyList();
            } finally {
                if (cursor != null) {
                    try {
                        // The cursor is closed even when reading fails, and errors from close are
                        // ignored.
                        cursor.close();
                    } catch (Exception e) {}
                }
            }
        }
        int size = AppUtils.sizeOf(songIds);
        // Zero ids leave items null, so callers must handle a null result as well as an empty
        // list.
        if (size > 0) {
            items = new ArrayList<>(size);
            for (Integer songId : songIds) {
                // The library map has long keys, so the int id is widened before lookup.
                long key = songId.intValue();
                Song song;
                if (library.songsById.containsKey(key)) {
                    song = library.songsById.get(key);
                } else {
                    song = null;
                }
                MediaMetadata metadata;
                MediaBrowser.MediaItem item;
                if (song != null && (metadata = song.metadata) != null) {
                    String title = metadata.getString("android.media.metadata.TITLE");
                    String subtitle = metadata.getString("android.media.metadata.ARTIST");
                    String album = metadata.getString("android.media.metadata.ALBUM");
                    // The subtitle joins artist and album: "A" and "B" give "A-B". With no artist
                    // it is just "B", and with no album it stays "A".
                    if (!TextUtils.isEmpty(album)) {
                        if (TextUtils.isEmpty(subtitle)) {
                            subtitle = album;
                        } else {
                            subtitle = String.format("%s-%s", subtitle, album);
                        }
                    }
                    String mediaId = AppHelper.joinValues(metadata.getDescription().getMediaId(), "__BY_SONG__");
                    Bundle bundle = new Bundle();
                    // The full metadata goes into the extras under "md" so later stages can read
                    // it.
                    bundle.putParcelable("md", metadata);
                    // Flag 3 marks the item as both browsable and playable.
                    item = new MediaBrowser.MediaItem(new MediaDescription.Builder().setMediaId(mediaId).setTitle(title)
                            .setSubtitle(subtitle).setExtras(bundle).build(), 3);
                } else {
                    item = null;
                }
                // Songs missing from the library, or without metadata, are skipped, so the result
                // can be shorter than the id list.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
