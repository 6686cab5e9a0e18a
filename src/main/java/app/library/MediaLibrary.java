/*
 * Loads the device's music tracks from the media store once, on a background thread, and indexes
 * them into lookup maps by id, album and artist. A call to load starts the query unless the
 * library is already initialized or a load is in flight; in those cases the callback runs at once
 * or is queued. Each cursor row becomes a MediaMetadata and a Song, and indexAlbum and indexArtist
 * then add it to the album and artist maps. The album and track getters return empty results until
 * the state reaches INITIALIZED, and load results reach callbacks on the main thread.
 */
package app.library;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;

import app.library.model.ArtistKey;
import app.ui.display.CloseUtils;
import app.util.AppUtils;

import com.briviren.torderia.music.utils.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MediaLibrary {

    /**
     * NON_INITIALIZED before loading or after a failure or missing permission, INITIALIZING while
     * the query runs, and INITIALIZED after success.
     */
    public enum LoadState {
        NON_INITIALIZED,
        INITIALIZING,
        INITIALIZED
    }

    public Context context;

    /**
     * Distinct artist id and name pairs, kept in first-seen order by the LinkedHashSet; equality
     * comes from ArtistKey comparing both fields.
     */
    public HashSet<ArtistKey> artistKeys;

    // Maps an artistId to an Albums
    public ConcurrentMap<String, Map<String/* album id*/, MediaMetadata>> albumsByArtist;

    // Maps an albumId to a list of songs in that album
    public ConcurrentMap<String, List<MediaMetadata>> tracksByAlbum;

    /**
     * Playlist name to tracks; the constructor seeds an empty list under the "__NOW_PLAYING__"
     * key.
     */
    public ConcurrentMap<String, List<MediaMetadata>> playlists;

    /**
     * Songs keyed by the media store row id; songsByStringId holds the same Song objects keyed by
     * that id as a decimal string.
     */
    public final ConcurrentMap<Long, Song> songsById;
    /**
     * Every loaded track in cursor order, which is title ascending.
     */
    public List<MediaMetadata> allTracks;
    public final ConcurrentMap<String, Song> songsByStringId;

    /**
     * Volatile because the background loader writes it while getters and load read it from other
     * threads.
     */
    public volatile LoadState state = LoadState.NON_INITIALIZED;
    /**
     * Handle of the current or last load; a live, undisposed handle makes callers queue instead of
     * starting a second query.
     */
    public Disposable loadDisposable;
    public List<LoadCallback> pendingCallbacks;
    /**
     * Holds at most two entries and evicts the least recently used beyond that.
     */
    public LruCache<String, List<MediaBrowser.MediaItem>> browseCache;

    public MediaLibrary(Context context) {
        this.context = context;
        this.artistKeys = new LinkedHashSet<>();
        this.albumsByArtist = new ConcurrentHashMap<>();
        this.tracksByAlbum = new ConcurrentHashMap<>();
        this.playlists = new ConcurrentHashMap<>();
        this.songsById = new ConcurrentHashMap<>();
        this.allTracks = new ArrayList<>();
        this.songsByStringId = new ConcurrentHashMap<>();
        this.playlists.put("__NOW_PLAYING__", new ArrayList<MediaMetadata>());
        browseCache = new LruCache<>(2);
        pendingCallbacks = new ArrayList<>();
    }

    /**
     * Appends the track to its album's list, creating the list the first time an album id is seen;
     * tracks stay in the order they were indexed.
     */
    public final void indexAlbum(MediaMetadata track) {
        String albumId = track.getString("__ALBUM_ID__");
        if (!tracksByAlbum.containsKey(albumId)) {
            tracksByAlbum.put(albumId, new ArrayList<MediaMetadata>());
        }
        tracksByAlbum.get(albumId).add(track);
    }

    /**
     * Records the artist key and folds the track into a per-artist album summary whose track count
     * grows by one per call. Example: the first track of album 7 stores a count of 1, and a second
     * track reads 1 and stores 2.
     */
    public final void indexArtist(MediaMetadata track) {
        String artist = track.getString(MediaMetadata.METADATA_KEY_ARTIST);
        String artistId = track.getString("__ARTIST_ID__");
        String albumId = track.getString("__ALBUM_ID__");
        // A missing artist name becomes "UNKNOWN", so tracks that share an id and have no name
        // share one key.
        artist = artist == null ? "UNKNOWN" : artist;
        ArtistKey artistKey = new ArtistKey();
        artistKey.artistId = artistId;
        artistKey.artistName = artist;
        artistKeys.add(artistKey);
        String album = track.getString(MediaMetadata.METADATA_KEY_ALBUM);
        album = album == null ? "UNKNOWN" : album;
        if (!albumsByArtist.containsKey(artistId)) {
            albumsByArtist.put(artistId, new ConcurrentHashMap<String, MediaMetadata>());
        }
        Map<String, MediaMetadata> albums = albumsByArtist.get(artistId);
        if (albums == null) {
            return;
        }

        MediaMetadata.Builder metadata;
        long count = 0;
        // An existing summary is copied into a new builder so earlier fields survive and only the
        // count and ids are overwritten.
        if (albums.containsKey(albumId)) {
            MediaMetadata data = albums.get(albumId);
            count = data.getLong(MediaMetadata.METADATA_KEY_NUM_TRACKS);
            metadata = new MediaMetadata.Builder(data);
        } else {
            // Album and artist names are set only when the summary is first created, so later
            // tracks with different names do not change them.
            metadata = new MediaMetadata.Builder();
            metadata.putString(MediaMetadata.METADATA_KEY_ALBUM, album)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, artist);
        }

        metadata.putLong(MediaMetadata.METADATA_KEY_NUM_TRACKS, ++count);
        // The summary keeps the source of the most recent track that has one; a null source leaves
        // the earlier value in place.
        String uri = track.getString("__SOURCE__");
        if (albumId != null) {
            metadata.putString("__ALBUM_ID__", albumId);
        }

        if (uri != null) {
            metadata.putString("__SOURCE__", uri);
        }
        albums.put(albumId, metadata.build());
    }

    /**
     * Returns the live values view of the artist's album map, or an empty list while not
     * initialized or for an unknown id.
     */
    public Iterable<MediaMetadata> getAlbums(String artistId) {
        if (state == LoadState.INITIALIZED && albumsByArtist.containsKey(artistId)) {
            return albumsByArtist.get(artistId).values();
        }
        return Collections.emptyList();
    }

    /**
     * Returns null for ids that were never loaded.
     */
    public Song getSong(String id) {
        return songsByStringId.containsKey(id) ? songsByStringId.get(id) : null;
    }

    /**
     * Returns the stored list itself rather than a copy, in the order the tracks were indexed.
     */
    public List<MediaMetadata> getAlbumTracks(String albumId) {
        if (state == LoadState.INITIALIZED && tracksByAlbum.containsKey(albumId)) {
            return tracksByAlbum.get(albumId);
        }
        return Collections.emptyList();
    }


    /**
     * Receives true only when the load ended in INITIALIZED.
     */
    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    public void load(final LoadCallback callback) {
        // Already loaded: the callback runs right away on the calling thread and no new query
        // starts.
        if (state == LoadState.INITIALIZED) {
            callback.onLoaded(true);
            return;
        }
        // While the previous handle is not disposed, the callback waits in pendingCallbacks for that
        // load's result.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            if (pendingCallbacks == null) {
                pendingCallbacks = new ArrayList<>();
            }
            pendingCallbacks.add(callback);
            return;
        }
        // The callable returns the final state rather than a boolean, and the subscriber derives
        // success from it.
        loadDisposable = Single.fromCallable(new Callable<LoadState>() {
            @Override
            public LoadState call() throws Exception {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                // Checked again here because another load may have finished between the caller's
                // check and this thread starting.
                if (state == LoadState.INITIALIZED) {
                    return state;
                }
                state = LoadState.INITIALIZING;
                long start = System.currentTimeMillis();
                boolean success = false;
                // Holds the instance lock through the permission check, the query and the
                // indexing.
                synchronized (MediaLibrary.this) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Without storage read permission the load ends as NON_INITIALIZED, so
                        // callbacks receive false and a later load can try again.
                        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            state = LoadState.NON_INITIALIZED;
                            return state;
                        }
                    }
                    // Selects all columns of rows flagged as music, sorted by title ascending, so
                    // allTracks and each album list follow title order.
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            null,
                            MediaStore.Audio.Media.IS_MUSIC + " != 0",
                            null,
                            MediaStore.Audio.Media.TITLE + " ASC");
                    // A null cursor leaves success false, so the state falls back to
                    // NON_INITIALIZED.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // Column positions are looked up once before the loop rather than
                                // on every row.
                                int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                                int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                                int sourceIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                                int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                                int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                                int artIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                                int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                                int artistIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                                do {
                                    long id = cursor.getLong(idIndex);
                                    String source = cursor.getString(sourceIndex);
                                    long duration = cursor.getLong(durationIndex);
                                    String title = cursor.getString(titleIndex);
                                    String album = cursor.getString(albumIndex);
                                    String artist = cursor.getString(artIndex);
                                    long albumId = cursor.getLong(albumIdIndex);
                                    long artistId = cursor.getLong(artistIdIndex);

                                    // An empty title falls back to a name derived from the file
                                    // path, when a path exists.
                                    if (TextUtils.isEmpty(title)
                                            && !TextUtils.isEmpty(source)) {
                                        title = AppUtils.getFileName2(source);
                                    }

                                    // Album and artist ids are stored as decimal strings because
                                    // the indexes key on strings; null text fields become
                                    // "UNKNOWN".
                                    MediaMetadata.Builder metadata = new MediaMetadata.Builder()
                                            .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, String.valueOf(id))
                                            .putString("__SOURCE__", source)
                                            .putString("__ALBUM_ID__", String.valueOf(albumId))
                                            .putString("__ARTIST_ID__", String.valueOf(artistId))
                                            .putString(MediaMetadata.METADATA_KEY_TITLE, title == null ? "UNKNOWN" : title)
                                            .putString(MediaMetadata.METADATA_KEY_ALBUM, album == null ? "UNKNOWN" : album)
                                            .putString(MediaMetadata.METADATA_KEY_ARTIST, artist == null ? "UNKNOWN" : artist)
                                            .putLong(MediaMetadata.METADATA_KEY_DURATION, duration);
                                    // The file path also serves as the display icon URI when
                                    // present.
                                    if (source != null) {
                                        metadata.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, source);
                                    }

                                    MediaMetadata track = metadata.build();

                                    if (track != null) {
                                        // Each track is registered in every map before the next
                                        // row is read.
                                        Song song = new Song(id, track, null);

                                        allTracks.add(track);
                                        songsById.put(id, song);
                                        songsByStringId.put(String.valueOf(id), song);
                                        indexAlbum(track);
                                        indexArtist(track);
                                    }
                                } while (cursor.moveToNext());
                            }
                            // An empty library also counts as loaded
                            success = true;
                        } catch (Exception e) {
                            success = false;
                        } finally {
                            // The cursor is closed on both the success and failure paths.
                            CloseUtils.closeQuietly(cursor);
                        }
                    }
                }
                // The final state is written before returning, so getters see INITIALIZED before
                // callbacks run on the main thread.
                state = success ? LoadState.INITIALIZED : LoadState.NON_INITIALIZED;
                long elapsedTime = System.currentTimeMillis() - start;

                return state;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Runs on the main thread; the direct callback is notified before any
                        // queued ones.
                        boolean success = (LoadState) o == LoadState.INITIALIZED;
                        if (callback != null) {
                            callback.onLoaded(success);
                        }
                        if (pendingCallbacks != null) {
                            // Each queued callback is removed right after it is called, which
                            // leaves the queue empty for the next load.
                            for (Iterator<LoadCallback> iterator = pendingCallbacks.iterator(); iterator.hasNext(); ) {
                                LoadCallback pendingCallback = iterator.next();
                                pendingCallback.onLoaded(success);
                                iterator.remove();
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        AppUtils.logWithCaller("");
                        if (pendingCallbacks != null) {
                            pendingCallbacks.clear();
                        }
                    }
                });
    }
}
