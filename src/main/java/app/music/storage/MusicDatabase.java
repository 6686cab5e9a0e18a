/*
 * Stores playlists, playlist-to-song links and per-track play records in a SQLite database opened
 * through a single shared helper. Every public query opens the database through openReadable or
 * openWritable, which return null instead of throwing, and each query turns a null database, an
 * empty cursor or any thrown error into null or an empty list. Playlist names can be stored as an
 * "@string/..." reference that queryPlaylists resolves to localized text when reading. Each
 * successful savePlaylist reloads PlaylistCache, so the cache follows every write made through it.
 */
package app.music.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.util.text.StringHelper;
import app.lifecycle.App;
import app.ui.display.CloseUtils;
import app.music.ui.PlaylistCache;
import app.library.model.IntHolder;
import app.library.model.SongRow;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.model.Playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schema version 3 with tables pl (playlists), pls (playlist songs) and pr (track records); the
 * untyped columns a to d of pl hold name, creation time and two extra strings.
 */
public class MusicDatabase extends SQLiteOpenHelper {

    /**
     * Positions matter: index 1 is the name (a), 2 the time (b), 3 extra2 (c) and 4 extra1 (d),
     * matching the cursor indexes read in queryPlaylists and the keys written in savePlaylist.
     */
    public static final String[] PLAYLIST_COLUMNS = new String[]{"_id", "a", "b", "c", "d"};
    public static final String[] ID_COLUMNS = new String[]{"_id"};

    public static final String[] PLAYLIST_SONG_KEYS = new String[]{"pl_id", "music_id"};

    /**
     * Same order as the pls columns, so findPlaylistSong's cursor has the row id at index 0.
     */
    public static final String[] PLAYLIST_SONG_COLUMNS = new String[]{"_id", "music_id", "pl_id", "add_time"};

    private MusicDatabase(Context context) {
        super(context, "music.db", null, 3);
    }

    /**
     * The nested holder delays building the helper until getInstance first touches it, and needs
     * App.instance to be set by then.
     */
    public static class DatabaseHolder {
        public static final MusicDatabase INSTANCE = new MusicDatabase(App.instance);
    }

    /**
     * Returns the shared database instance.
     */
    public static MusicDatabase getInstance() {
        return DatabaseHolder.INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table if not exists pl (_id integer primary key autoincrement, a, b, c, d)");
        db.execSQL("create table if not exists pls (_id integer primary key autoincrement, music_id, pl_id, add_time)");
        // music_id is the integer primary key here, so a track has at most one row in pr.
        db.execSQL("create table if not exists pr (music_id integer primary key, time, title, " +
                "artist, album, duration, cnt, path)");
        // A fresh database always starts with one default playlist.
        createDefaultPlaylist(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only an upgrade from version 1 is handled: it adds the album and duration columns and
        // the default playlist.
        if (oldVersion == 1) {

            db.execSQL("ALTER TABLE  pr ADD COLUMN album");
            db.execSQL("ALTER TABLE  pr ADD COLUMN duration");
            createDefaultPlaylist(db);
        }
    }

    public IntHolder findPlaylistSong(int playlist_id, String musicId) {

        SQLiteDatabase db = openReadable();
        if (db == null)
            return null;

        Cursor cursor = null;
        try {
            // playlist_id is an int written straight into the SQL, while musicId is bound and
            // cast, so "42" compares as the integer 42 against the untyped music_id column.
            final String where = "music_id" + "=CAST(? AS INTEGER)" + " " + "and" + " " + PLAYLIST_SONG_KEYS[0] + "=" + playlist_id;
            cursor = db.query("pls", PLAYLIST_SONG_COLUMNS, where, new String[]{musicId}, null, null, null);

            int count = cursor == null ? 0 : cursor.getCount();
            if (count <= 0) {
                return null;
            }

            IntHolder holder = null;
            // Only the first matching row is used; the holder carries its pls row id.
            if (cursor.moveToFirst()) {
                holder = new IntHolder();
                holder.value = cursor.getInt(0);
                int musicIdS = cursor.getInt(1);
                int playListId = cursor.getInt(2);
                long addTime = cursor.getLong(3);
            }
            return holder;
        } catch (Throwable t) {
            // ignore
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing, so callers must check for null before querying.
     */
    public final SQLiteDatabase openReadable() {
        try {
            return getReadableDatabase();
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    public final SQLiteDatabase openWritable() {
        try {
            return getWritableDatabase();
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    public final void createDefaultPlaylist(SQLiteDatabase db) {

        Playlist dft = new Playlist();
        Resources res = TouchApp.getAppContext().getResources();
        String resName = "";
        try {
            // getResourceName gives the fully qualified name, which getIdentifier in
            // queryPlaylists accepts back; if the lookup throws, resName stays empty.
            resName = res.getResourceName(R.string.music_pl_dft);
        } catch (Exception e) {
            // ignore
        }
        // The reference, not the localized text, is stored, so the name follows the device
        // language when read.
        dft.name = StringHelper.concat("@string/", resName);

        savePlaylist(db, dft);
    }

    /**
     * 检索数据库
     */
    public List<Playlist> queryPlaylists(String[] columns, String selection, String[] selectionArgs) {

        SQLiteDatabase db = openReadable();

        if (db == null)
            return Collections.emptyList();

        Cursor cursor = null;
        try {
            // Newest playlists first, since column b holds the creation time.
            cursor = db.query("pl", columns, selection, selectionArgs, null, null, "b desc");

            if (cursor == null)
                return Collections.emptyList();

            final int count = cursor.getCount();
            if (count <= 0) {
                return Collections.emptyList();
            }

            List<Playlist> list = new ArrayList<>(count);
            while (cursor.moveToNext()) {

                Playlist playlist = new Playlist();
                playlist.id = cursor.getInt(0);

                // An identity check, not equals: only a caller passing this exact array gets name,
                // time and extras; with ID_COLUMNS only the id is read.
                if (columns == PLAYLIST_COLUMNS) {

                    String name = cursor.getString(1);
                    // names stored as "@string/<resource name>" are resolved to the localized text
                    if (name != null && name.startsWith("@string/")) {

                        Resources res = TouchApp.getAppContext().getResources();
                        // Drops the 8-character "@string/" prefix; when no string resource
                        // matches, the stored text is kept as the name.
                        final String str_name = name.substring(8);
                        int identifier = res.getIdentifier(str_name, "string", TouchApp.getAppContext().getPackageName());

                        if (identifier > 0) {
                            name = res.getString(identifier);
                        }
                    }
                    playlist.name = name;
                    playlist.extra2 = cursor.getString(3);
                    playlist.extra1 = cursor.getString(4);
                    playlist.time = cursor.getLong(2);
                }

                list.add(playlist);
            }
            return list;
        } catch (Throwable t) {

            return Collections.emptyList();
        } finally {

            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public List<SongRow> queryTracks(String limit, String orderBy) {

        SQLiteDatabase db = openReadable();

        if (db == null)
            return Collections.emptyList();

        Cursor cursor = null;
        String[] columns = new String[]{"music_id", "artist", "album", "duration", "cnt", "time", "path", "title"};
        try {
            // limit and orderBy go to SQLite unchanged, and null means no limit or the default
            // order, e.g. limit "20" with orderBy "cnt desc".
            cursor = db.query("pr", columns, null, null, null, null, orderBy, limit);

            int count = cursor == null ? 0 : cursor.getCount();
            if (count <= 0) {
                return Collections.emptyList();
            }

            List<SongRow> list = new ArrayList<>(count);
            while (cursor.moveToNext()) {

                SongRow record = new SongRow();
                record.musicId = cursor.getString(0);
                record.artist = cursor.getString(1);
                record.album = cursor.getString(2);
                record.duration = cursor.getInt(3);
                record.count = cursor.getInt(4);
                record.time = cursor.getLong(5);
                record.path = cursor.getString(6);
                record.title = cursor.getString(7);
                list.add(record);
            }
            return list;
        } catch (Throwable t) {

            return Collections.emptyList();
        } finally {

            CloseUtils.close(cursor);
        }
    }

    /**
     * 保存列表
     * storage表结构参考
     *
     * @see #onCreate(SQLiteDatabase) 创建部分
     */
    public long savePlaylist(SQLiteDatabase db, Playlist playlist) {

        if (db == null)
            return -1L;

        long result = -1L;
        ContentValues values = new ContentValues();

        values.put(PLAYLIST_COLUMNS[1], playlist.name);
        values.put(PLAYLIST_COLUMNS[3], playlist.extra2);
        values.put(PLAYLIST_COLUMNS[4], playlist.extra1);

        final int playlistId = playlist.id;

        // The existence check reads through queryPlaylists, which opens its own readable database
        // rather than using db; an empty result or a failed lookup makes this a new record.
        final List<Playlist> list = queryPlaylists(ID_COLUMNS, "_id=?", new String[]{String.valueOf(playlistId)});

        Playlist curr = null;
        if (list != null && !list.isEmpty()) {
            curr = list.get(0);
        }

        boolean isNewRecord = curr == null;
        if (isNewRecord) {
            // New rows get the current time in column b; updates keep the playlist's own time.
            values.put(PLAYLIST_COLUMNS[2], System.currentTimeMillis());

            try {
                // insert returns the new row id, or -1 when the row is not written.
                result = db.insert("pl", null, values);
            } catch (Throwable t) {
            }
        } else {

            values.put(PLAYLIST_COLUMNS[2], playlist.time);

            try {
                // Like an insert, a written update returns the playlist's id.
                result = db.update("pl", values, "_id=" + "?", new String[]{String.valueOf(playlist.id)}) > 0 ? playlist.id : -1L;
            } catch (Throwable t) {
            }
        }

        // Only a positive result, from an insert or a written update, reloads PlaylistCache, so a
        // failed save leaves the cache as it was.
        if (result > 0L) {

            PlaylistCache.InstanceHolder.INSTANCE.load();
        }

        return result;
    }

}
