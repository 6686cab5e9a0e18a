/*
 * Runs a background music service that exposes the device's audio library to media browser clients
 * and plays its tracks through a MediaSession. A MediaLibrary supplies the catalog, and
 * onLoadChildren turns it into a browse tree. The session callbacks, the completion callback and
 * event-bus events all change one shared state: queue, currentIndex into that queue, and playOrder
 * with playPosition into it. Every change ends in playCurrent, which drives the
 * MediaPlayerController, or in stopPlayback. The extras Bundle is re-sent to the session after
 * each change so clients can see the repeat mode, the play order and the loading flag.
 */
package com.briviren.torderia.music;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.Toast;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.utils.Song;

import app.lifecycle.WeakCallbackHandler;
import app.touch.modules.capture.events.SettingsEvent;
import app.util.system.CollectionUtils;
import app.misc.AppHelper;
import app.music.ui.ErrorConsumer2;
import app.music.ui.LongResultConsumer;
import app.music.ui.MediaIdEvent;
import app.music.ui.MusicEvent;
import app.music.ui.PlayRecordSaver;
import app.music.ui.PlaylistSongsLoader;
import app.music.ui.SendEmptyResultOnError;
import app.music.ui.SendResultOnSuccess;
import app.library.Logger;
import app.library.MediaLibrary;
import app.library.MediaPlayerController;
import app.library.MediaQueues;
import app.library.model.ArtistKey;
import app.util.AppUtils;
import app.util2.ViewStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Delegates behavior to a MediaPlayerController.
 */
public class MediaPlaybackService extends MediaBrowserService
        implements MediaPlayerController.Callback, Handler.Callback {
    /**
     * Created in onCreate after the session exists. Its callback points back to this service, so
     * controller events arrive in onCompletion and onPlaybackError.
     */
    public MediaPlayerController player;
    /**
     * Every playback index refers to this list. It is replaced wholesale by loading, search,
     * onPlay and onPlayFromMediaId, and handleAudioDelEvent removes items from it in place.
     */
    public List<MediaSession.QueueItem> queue = null;
    /**
     * Copy of the library-wide queue taken in loadMusicQueue. onPlayFromMediaId falls back to it
     * when no playlist is selected and no usable queue arrives.
     */
    public ArrayList<MediaSession.QueueItem> backupQueue = null;
    public MediaLibrary library;
    public MediaSession session;
    /**
     * Index into queue of the item being played; -1 until a queue has been loaded or chosen.
     */
    public int currentIndex = -1;
    /**
     * position in playOrder
     */
    public int playPosition = -1;
    /**
     * Wraps this service as its Handler.Callback, so delayed message 1 from playCurrent is handled
     * in handleMessage below. It also delivers MediaStoreObserver callbacks.
     */
    public Handler handler;
    /**
     * Created once in onCreate, and the same instance is unregistered in onDestroy.
     */
    public MediaStoreObserver observer;

    /**
     * True once playCurrent has called startService, so the service outlives unbound clients.
     * Reset whenever stopSelf is called.
     */
    public boolean serviceStarted;


    // Handler that stops the service if music is paused for some time
    public IdleStopHandler idleHandler = new IdleStopHandler(this);


    /**
     * Shared Bundle that is mutated and re-sent to the session with setExtras. It carries
     * REPEAT_MODE, PLAYLIST_INDEX, PLAYLIST_INDEX_LIST and LOADING_QUEUE.
     */
    public Bundle extras;
    public RepeatMode repeatMode = RepeatMode.REPEAT_ALL;
    /**
     * Permutation of queue indices: identity order in REPEAT_ALL and REPEAT_CURRENT, shuffled in
     * RANDOM. It is null when the queue is empty, and it is rebuilt by rebuildPlayOrder whenever
     * the queue or the repeat mode changes.
     */
    public ArrayList<Integer> playOrder;
    /**
     * In the shown code it is only ever cleared, after a successful catalog load.
     */
    public List<Integer> savedOrder;
    /**
     * "-1" means no playlist. onPlayFromMediaId compares the incoming PL_ID with it to decide
     * whether to replace the queue.
     */
    public String lastPlaylistId = "-1";
    /**
     * Number of playback failures in one synchronous chain of skips. It is reset once a track is
     * handed to prepareAsync.
     */
    private int consecutiveErrors = 0;


    /**
     * Carries the queue item and the time playback started to handleMessage, which saves a play
     * record with them.
     */
    public static class PendingPlay {
        public MediaSession.QueueItem item;
        public long timestamp;
    }

    /**
     * Stops the service after an idle delay. It holds the service only weakly, so a pending
     * delayed message does not keep a destroyed service reachable.
     */
    public static class IdleStopHandler extends Handler {
        public final WeakReference<MediaPlaybackService> serviceRef;

        public IdleStopHandler(MediaPlaybackService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the service has been collected, in which case the message is ignored.
            MediaPlaybackService service = serviceRef.get();
            if (service != null) {
                MediaPlayerController player = service.player;
                if (player != null) {
                    // Playback may have resumed during the delay; a playing service is never
                    // stopped here.
                    if (player.isPlaying()) {
                        return;
                    }
                    service.stopSelf();
                    service.serviceStarted = false;

                }
            }

        }
    }


    /**
     * The ordinal is the wire format: it is stored under REPEAT_MODE and read back with
     * values()[n] in onCustomAction, so reordering constants changes what clients see.
     */
    public enum RepeatMode {
        REPEAT_ALL,//顺序播放
        REPEAT_CURRENT,//单曲循环
        RANDOM,//随机播放
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Built before anything that posts to it; MediaStoreObserver below is constructed with it.
        handler = new WeakCallbackHandler<>(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Starts empty so rebuildPlayOrder at 145 takes its empty branch and publishes a null play
        // order. The real queue arrives from loadMusicQueue.
        queue = new ArrayList<>();
        library = new MediaLibrary(this);
        // The session must exist before rebuildPlayOrder and loadMusicQueue run, because both call
        // session.setExtras.
        session = new MediaSession(this, "MediaPlaybackService");
        extras = new Bundle();
        extras.putInt("REPEAT_MODE", repeatMode.ordinal());
        rebuildPlayOrder();
        session.setExtras(extras);
        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Initial state only advertises play and play/pause; updatePlaybackState at 163 replaces
        // it once the player exists.
        PlaybackState state = new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY_PAUSE
                        | PlaybackState.ACTION_PLAY)
                .build();
        session.setPlaybackState(state);
        session.setCallback(new SessionCallback());
        setSessionToken(session.getSessionToken());
        // Must be created before updatePlaybackState, which reads player.state and
        // player.mediaPlayer.
        player = new MediaPlayerController(this, library);
        player.state = PlaybackState.STATE_NONE;
        player.callback = this;
        Context applicationContext = getApplicationContext();
        // Tapping the session (for example a notification) opens MusicActivity. FLAG_IMMUTABLE is
        // required for PendingIntents on newer Android versions.
        PendingIntent sessionActivity = PendingIntent.getActivity(applicationContext, 99,
                new Intent(applicationContext, MusicActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        session.setSessionActivity(sessionActivity);
        updatePlaybackState(null);
        // Returns at once without storage permission; handleStoragePermissionEvent retries later.
        loadMusicQueue();
        if (observer == null) {
            observer = new MediaStoreObserver(handler);
        }
        // Registration failures are swallowed, so the service runs without library-change tracking
        // instead of crashing.
        try {
            getApplicationContext().getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, observer);
        } catch (Throwable e) {
        }
    }


    @SuppressWarnings("unused")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intent is null when the system restarts a START_STICKY service, so nothing is dispatched
        // then.
        if (intent != null) {
            String action = intent.getAction();
            String cmdName = intent.getStringExtra("EXTRA_CMD_NAME");
            if ("com.android.music.ACTION_CMD".equals(action)) {
                // Pauses only when actually playing, so a pause command never schedules the idle
                // stop for an already stopped player.
                if ("CMD_PAUSE".equals(cmdName)) {
                    if (player != null && player.isPlaying()) {
                        pausePlayback();
                    }
                }
            } else if ("com.android.music.load_queue".equals(action)) {
                loadMusicQueue();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid,
                                 Bundle rootHints) {
        // Allow anyone to browse our music catalog.
        return new BrowserRoot("__ROOT__", null);
    }

    /**
     * Static and volatile so other components can poll the load state from any thread; both flags
     * are written on the load callback.
     */
    public static volatile boolean catalogReady = false;
    public static volatile boolean loadingQueue = false;

    /**
     * Loads the catalog asynchronously and then replaces the queue with the library-wide one.
     * LOADING_QUEUE is published before and after so clients can show progress.
     */
    public final void loadMusicQueue() {
        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        loadingQueue = true;
        extras.putBoolean("LOADING_QUEUE", true);
        session.setExtras(extras);
        // The callback runs whether the load succeeds or fails. The loading flag is always
        // cleared, catalogReady always set and MusicEvent always posted, even on failure.
        library.load(new MediaLibrary.LoadCallback() {
            @Override
            public void onLoaded(boolean success) {
                if (success) {
                    // May be null; setQueue and rebuildPlayOrder below accept that, and
                    // backupQueue then keeps its old value.
                    queue = MediaQueues.queueForMediaId(library);
                    if (queue != null) {
                        backupQueue = new ArrayList<>(queue);
                    }
                    ViewStringUtils.newBuilderWith("onMusicCatalogReady,queue=").append(queue).toString();
                    // Must follow the queue assignment because it sizes playOrder from queue.
                    rebuildPlayOrder();
                    session.setQueue(queue);
                    Iterable<MediaMetadata> mediaMetadatas = library.allTracks;
                    if (mediaMetadatas != null) {
                        Iterator<MediaMetadata> iterator = mediaMetadatas.iterator();
                        // Only a non-empty catalog resets the position: the first track's metadata
                        // becomes the session metadata, and currentIndex becomes playOrder[0]. In
                        // RANDOM that is a shuffled index, not necessarily 0.
                        if (iterator.hasNext()) {
                            playPosition = 0;
                            savePlayPosition();
                            MediaMetadata metadata = iterator.next();
                            session.setMetadata(metadata);
                            if (!playOrder.isEmpty()) {
                                currentIndex = playOrder.get(playPosition);
                            } else {
                                currentIndex = 0;
                            }
                            // A fresh catalog invalidates any saved order.
                            if (savedOrder != null) {
                                savedOrder.clear();
                            }
                        }
                    }
                }
                extras.putBoolean("LOADING_QUEUE", false);
                session.setExtras(extras);
                loadingQueue = false;
                catalogReady = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new MusicEvent());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no event-bus handler runs on a torn-down service.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // stopPlayback schedules an idle-stop message, which the next line removes so the handler
        // does not fire after destruction.
        stopPlayback(null);
        this.idleHandler.removeCallbacksAndMessages(null);
        // Releasing the session is the last step that touches it; stopPlayback above still
        // publishes a state through it.
        session.release();
        try {
            getApplicationContext().getContentResolver().unregisterContentObserver(observer);
        } catch (Throwable e) {
        }
    }

    /**
     * Rebuilds the play order from the current queue size and places playPosition at the entry
     * that holds currentIndex. Example: a 4-item queue in REPEAT_ALL gives [0,1,2,3], and
     * currentIndex 2 yields playPosition 2. In RANDOM it may give [3,0,2,1], and currentIndex 3
     * yields playPosition 0.
     */
    public final void rebuildPlayOrder() {
        if (queue == null || queue.isEmpty()) {
            // An empty queue clears the order and publishes index -1 with no list, so clients see
            // that nothing is queued.
            playOrder = null;
            extras.putInt("PLAYLIST_INDEX", -1);
            extras.putIntegerArrayList("PLAYLIST_INDEX_LIST", null);
            session.setExtras(extras);
            return;
        }
        int len = queue.size();
        playOrder = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            playOrder.add(i);
        }
        if (repeatMode == RepeatMode.RANDOM) {
            Collections.shuffle(playOrder);
        }
        // If currentIndex is not in the order (for example -1 before anything plays), playPosition
        // keeps its previous value. The comparison unboxes the Integer, so values compare
        // numerically.
        for (int i = 0; i < playOrder.size(); i++) {
            if (playOrder.get(i) == currentIndex) {
                playPosition = i;
            }
        }
        extras.putInt("PLAYLIST_INDEX", playPosition);
        extras.putIntegerArrayList("PLAYLIST_INDEX_LIST", playOrder);
        session.setExtras(extras);
    }

    /**
     * Publishes playPosition alone. It is called after every step through playOrder so clients
     * follow the position without receiving the whole list again.
     */
    public final void savePlayPosition() {
        extras.putInt("PLAYLIST_INDEX", playPosition);
        session.setExtras(extras);
    }

    /**
     * Answers one browse level. The root gives four browsable categories. A category gives its
     * browsable groups, or every playable track for songs. A group id (category prefix joined to a
     * key) gives that group's playable tracks.
     */
    @Override
    public void onLoadChildren(final String parentId, final Result<List<MediaBrowser.MediaItem>> result) {
        // A null parent gets a null result straight away.
        if (parentId == null) {
            result.sendResult(null);
            return;
        }
        // Browsing before the catalog is ready detaches the result, loads, and then calls this
        // method again with the same arguments. A failed load sends an empty list so the client is
        // not left waiting.
        if (library.state != MediaLibrary.LoadState.INITIALIZED) {
            result.detach();
            library.load(new MediaLibrary.LoadCallback() {
                @Override
                public void onLoaded(boolean success) {
                    if (success) {
                        onLoadChildren(parentId, result);
                    } else {
                        result.sendResult(Collections.emptyList());
                    }
                    catalogReady = true;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MusicEvent());
                }
            });
        } else {
            List<MediaBrowser.MediaItem> mediaItems = new ArrayList<>();
            boolean parented = false;
            // Every branch that fills mediaItems sets parented. Only the playlist branch leaves it
            // false, because it sends its result itself.
            switch (parentId) {
                case "__ROOT__":
                    // build the MediaItems for the top level,
                    // and put them in the mediaItems list...
                    mediaItems.add(new MediaBrowser.MediaItem(
                            new MediaDescription.Builder()
                                    .setMediaId("__BY_ARTIST__")
                                    .setTitle("Artists")
                                    .build(),
                            MediaBrowser.MediaItem.FLAG_BROWSABLE
                    ));
                    mediaItems.add(new MediaBrowser.MediaItem(
                            new MediaDescription.Builder()
                                    .setMediaId("__BY_ALBUM__")
                                    .setTitle("Albums")
                                    .build(),
                            MediaBrowser.MediaItem.FLAG_BROWSABLE
                    ));
                    mediaItems.add(new MediaBrowser.MediaItem(
                            new MediaDescription.Builder()
                                    .setMediaId("__BY_SONG__")
                                    .setTitle("Songs")
                                    .build(),
                            MediaBrowser.MediaItem.FLAG_BROWSABLE
                    ));
                    mediaItems.add(new MediaBrowser.MediaItem(
                            new MediaDescription.Builder()
                                    .setMediaId("__BY_PLAYLIST__")
                                    .setTitle("Playlists")
                                    .build(),
                            MediaBrowser.MediaItem.FLAG_BROWSABLE
                    ));
                    parented = true;
                    break;
                case "__BY_ARTIST__":
                    // Copies the keys so later library changes cannot alter the list during the
                    // loop. The state is already INITIALIZED here, so the empty branch is not
                    // taken.
                    List<ArtistKey> artistList = library.state == MediaLibrary.LoadState.INITIALIZED ? new ArrayList<>(library.artistKeys) : Collections.<ArtistKey>emptyList();

                    for (ArtistKey artistKey : artistList) {
                        // Each artist's extras carry the __SOURCE__ of its first album; an artist
                        // with no albums or no source gets no extras.
                        Iterable<MediaMetadata> metadatas = library.getAlbums(artistKey.artistId);
                        Bundle bundle = null;
                        if (metadatas != null) {
                            Iterator<MediaMetadata> iterator = metadatas.iterator();
                            if (iterator.hasNext()) {
                                String source = iterator.next().getString("__SOURCE__");
                                if (source != null) {
                                    bundle = new Bundle();
                                    bundle.putString("__SOURCE__", source);
                                }
                            }
                        }

                        mediaItems.add(new MediaBrowser.MediaItem(
                                new MediaDescription.Builder()
                                        .setMediaId(AppHelper.joinPair("__BY_ARTIST__", artistKey.artistId))
                                        .setTitle(artistKey.artistName)
                                        .setExtras(bundle)
                                        .build(),
                                MediaBrowser.MediaItem.FLAG_BROWSABLE
                        ));
                    }
                    parented = true;
                    break;
                case "__BY_ALBUM__":
                    Iterable<MediaMetadata> iterable = null;
                    if (library.state != MediaLibrary.LoadState.INITIALIZED) {
                        iterable = Collections.emptyList();
                    } else {
                        ArrayList<MediaMetadata> mediaMetadataList = new ArrayList<>();
                        // Flattens albums from every artist and then drops duplicates by
                        // __ALBUM_ID__. The LinkedHashMap keeps the first-seen position while a
                        // later duplicate replaces the value. Example: an album listed under two
                        // artists appears once, in the first artist's slot, with the second
                        // artist's metadata.
                        for (Map<String, MediaMetadata> map : library.albumsByArtist.values()) {
                            mediaMetadataList.addAll(map.values());
                        }
                        Map<String, MediaMetadata> uniqueArtistAlbums = new LinkedHashMap<>();
                        for (MediaMetadata mediaMetadata : mediaMetadataList) {
                            String albumId = mediaMetadata.getString("__ALBUM_ID__");
                            if (albumId != null) {
                                uniqueArtistAlbums.put(albumId, mediaMetadata);
                            }
                        }
                        iterable = uniqueArtistAlbums.values();
                    }

                    if (iterable != null) {
                        for (MediaMetadata metadata : iterable) {
                            String albumName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                            String artistName = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                            String source = metadata.getString("__SOURCE__");
                            String sourcePath = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
                            String albumId = metadata.getString("__ALBUM_ID__");
                            Bundle bundle = new Bundle();
                            // Track count is always written; an album without that key gets the
                            // default from getLong (0).
                            bundle.putLong(MediaMetadata.METADATA_KEY_NUM_TRACKS, metadata.getLong(MediaMetadata.METADATA_KEY_NUM_TRACKS));
                            if (source != null) {
                                bundle.putString("__SOURCE__", source);
                            }
                            mediaItems.add(new MediaBrowser.MediaItem(
                                    new MediaDescription.Builder()
                                            .setMediaId(AppHelper.joinPair("__BY_ALBUM__", albumId))
                                            .setTitle(albumName)
                                            .setSubtitle(artistName)
                                            .setExtras(bundle)
                                            .build(),
                                    MediaBrowser.MediaItem.FLAG_BROWSABLE
                            ));
                        }
                    }
                    parented = true;
                    break;
                case "__BY_PLAYLIST__":
                    // Playlist names are used both as the id suffix and as the title, so two
                    // playlists cannot share a name here.
                    List<String> playlistNames = library.state == MediaLibrary.LoadState.INITIALIZED ? new ArrayList<>(library.playlists.keySet()) : Collections.<String>emptyList();
                    for (String name : playlistNames) {
                        mediaItems.add(new MediaBrowser.MediaItem(
                                new MediaDescription.Builder()
                                        .setMediaId(AppHelper.joinPair("__BY_PLAYLIST__", name))
                                        .setTitle(name)
                                        .build(),
                                MediaBrowser.MediaItem.FLAG_BROWSABLE
                        ));
                    }
                    parented = true;
                    break;
                case "__BY_SONG__":
                    // Copies allTracks before building items. The child ids join this parent with
                    // __BY_SONG__, which differs from the other group ids.
                    List<MediaMetadata> metadataList = new ArrayList<>(library.allTracks);
                    addMediaItems(metadataList, mediaItems, AppHelper.joinPair(parentId, "__BY_SONG__"));
                    parented = true;
                    break;
                default:
                    if (parentId.startsWith("__BY_ALBUM__")) {
                        // The key is element 1 of the split id. It selects the album's tracks
                        // directly.
                        String albumId = AppHelper.splitRecord(parentId)[1];
                        addMediaItems(library.getAlbumTracks(albumId), mediaItems, parentId);
                    } else if (parentId.startsWith("__BY_ARTIST__")) {
                        String artistId = AppHelper.splitRecord(parentId)[1];
                        // Builds an artist's track list album by album in the library's album
                        // order. Albums with no tracks are skipped, and an artist with no albums
                        // yields null.
                        Iterable<MediaMetadata> metadataIterable = library.getAlbums(artistId);
                        List<MediaMetadata> list = null;
                        if (metadataIterable != null) {
                            list = new ArrayList<>();
                            for (MediaMetadata metadata : metadataIterable) {
                                String albumId = metadata.getString("__ALBUM_ID__");
                                List<MediaMetadata> alTrackMetadata = library.getAlbumTracks(albumId);
                                if (alTrackMetadata != null && !alTrackMetadata.isEmpty()) {
                                    list.addAll(alTrackMetadata);
                                }
                            }
                        }
                        addMediaItems(list, mediaItems, parentId);
                    } else if (parentId.startsWith("__BY_PLAYLIST__")) {
                        // The playlist name is everything after the prefix, unlike the other
                        // groups, which split the id.
                        String playlistName = parentId.substring("__BY_PLAYLIST__".length());
                        // Detached before any send so the framework waits for the asynchronous
                        // path. A cached list is still sent immediately.
                        result.detach();
                        LruCache<String, List<MediaBrowser.MediaItem>> cache = library.browseCache;
                        List<MediaBrowser.MediaItem> cachedResult = cache != null ? cache.get(playlistName) : null;
                        if (cachedResult != null) {
                            result.sendResult(cachedResult);
                        } else {
                            // Loads on the IO scheduler and sends the result on the main thread. A
                            // failure sends an empty result rather than leaving the client
                            // waiting.
                            io.reactivex.Single.fromCallable(new PlaylistSongsLoader(this, playlistName))
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new SendResultOnSuccess(this, result), new SendEmptyResultOnError(this, result));
                        }
                        // the result is sent (or will be sent) for this playlist already
                        break;
                    }
                    parented = true;
                    break;
            }

            // Skipped only by the playlist branch, which has already sent or will send its own
            // result; a second sendResult would be an error.
            if (parented) {
                result.sendResult(mediaItems);
            }
        }
    }

    /**
     * Turns each track into a playable item whose id joins the track's media id with parentId, so
     * a later play request can tell which browse list it came from. The full metadata rides along
     * under "md" with the duration.
     */
    public final void addMediaItems(Iterable<MediaMetadata> list, List<MediaBrowser.MediaItem> mediaItems, String parentId) {
        for (MediaMetadata media : list) {
            String mediaId = AppHelper.joinValues(media.getDescription().getMediaId(), parentId);
            Bundle bundle = new Bundle();
            bundle.putLong(MediaMetadata.METADATA_KEY_DURATION, media.getLong(MediaMetadata.METADATA_KEY_DURATION));
            String title = media.getString(MediaMetadata.METADATA_KEY_TITLE);
            String subTitle = media.getString(MediaMetadata.METADATA_KEY_ARTIST);
            String album = media.getString(MediaMetadata.METADATA_KEY_ALBUM);
            // Subtitle example: artist "A" and album "B" give "A-B"; an empty artist gives "B"; an
            // empty album leaves the artist unchanged.
            if (!TextUtils.isEmpty(album)) {
                if (TextUtils.isEmpty(subTitle)) {
                    subTitle = album;
                } else {
                    subTitle = String.format("%s-%s", subTitle, album);
                }
            }
            bundle.putParcelable("md", media);
            mediaItems.add(new MediaBrowser.MediaItem(
                    new MediaDescription.Builder()
                            .setMediaId(mediaId)
                            .setTitle(title)
                            .setSubtitle(subTitle)
                            .setExtras(bundle)
                            .build(),
                    MediaBrowser.MediaItem.FLAG_PLAYABLE
            ));
        }
    }


    /**
     * Session transport controls. Each one updates the shared indices and then plays through
     * playCurrent or stops through stopPlayback.
     */
    public final class SessionCallback extends MediaSession.Callback {
        @Override
        public void onPlay() {
            // With nothing queued, play falls back to the artist queue from the library and starts
            // at playOrder[0].
            if (queue == null || queue.isEmpty()) {
                queue = MediaQueues.artistQueue(library);
                rebuildPlayOrder();
                session.setQueue(queue);
                session.setQueueTitle(getString(R.string.playlists_title));
                playPosition = 0;
                savePlayPosition();
                if (playOrder != null && !playOrder.isEmpty()) {
                    currentIndex = playOrder.get(playPosition);
                } else {
                    currentIndex = 0;
                }
            }
            // Still empty means the library has no tracks yet, so a load is started when storage
            // permission is held and playback waits for a later command.
            if (queue != null && !queue.isEmpty()) {
                playCurrent();
            } else if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadMusicQueue();
            }
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            skipToQueueItem(queueId);
        }

        @Override
        public void onSkipToPrevious() {
            // Manual previous does nothing in REPEAT_CURRENT, which mirrors skipToNext.
            if (repeatMode == RepeatMode.REPEAT_CURRENT) {
                return;
            }
            switch (repeatMode) {
                case REPEAT_CURRENT:
                    currentIndex = currentIndex;
                    break;
                case REPEAT_ALL:
                case RANDOM:
                    if (playOrder == null || playOrder.isEmpty()) {
                        currentIndex = currentIndex - 1;
                    } else {
                        // Steps back through playOrder and wraps. Example: playPosition 0 in a
                        // 5-entry order becomes 4, and the item at playOrder[4] plays.
                        playPosition--;
                        if (playPosition < 0) {
                            playPosition = playOrder.size() - 1;
                        }
                        savePlayPosition();
                        currentIndex = playOrder.get(playPosition);
                    }
                    break;
                default:
                    currentIndex = currentIndex - 1;
                    break;
            }
            // Without a play order the index can fall to -1, which stops playback with an error
            // instead of playing.
            if (MediaQueues.isValidIndex(currentIndex, queue)) {
                playCurrent();
            } else {
                Logger.log("PlayerService",
                        "skipToPrevious: cannot skip to previous. previous Index=" + currentIndex + " queue length="
                                + (queue == null ? "null" : queue.size()));
                stopPlayback("Cannot skip");
            }
        }

        @Override
        public void onSkipToNext() {
            skipToNext();
        }

        @Override
        public void onPause() {
            pausePlayback();
        }

        @Override
        public void onStop() {
            stopPlayback(null);
        }

        @Override
        public void onSeekTo(long position) {
            // Positions are milliseconds narrowed to int for MediaPlayer.seekTo.
            int seekPosition = (int) position;
            ViewStringUtils.logValue("seekTo called with ", seekPosition, "Playback");
            MediaPlayer mediaPlayer = player.mediaPlayer;
            // With no player yet, the position is stored so the next prepared track can start from
            // it.
            if (mediaPlayer == null) {
                player.resumePosition = seekPosition;
            } else {
                // A seek while playing is reported as buffering until the controller reports a new
                // state.
                if (mediaPlayer.isPlaying()) {
                    player.state = PlaybackState.STATE_BUFFERING;
                }
                player.mediaPlayer.seekTo(seekPosition);
                if (player.callback != null) {
                    ((MediaPlaybackService) player.callback).updatePlaybackState(null);
                }
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // The queue is replaced when there are no extras, when the caller flags QUEUE_CHANGED,
            // or when the playlist id differs from the last one. Otherwise the existing queue and
            // order are reused.
            String plId = extras == null ? "-1" : extras.getString("PL_ID");
            if (extras == null || extras.getBoolean("QUEUE_CHANGED") || !TextUtils.equals(plId, lastPlaylistId)) {
                ArrayList<MediaSession.QueueItem> newQueue = extras == null ? null : extras.getParcelableArrayList("QUEUE");
                // With no playlist selected and no non-empty queue supplied, the library-wide
                // backup queue is used.
                if (TextUtils.equals(lastPlaylistId, "-1") && CollectionUtils.sizeOf(newQueue) == 0) {
                    newQueue = backupQueue;
                }
                if (newQueue != null) {
                    queue = newQueue;
                    rebuildPlayOrder();
                    session.setQueue(queue);
                }
                // Updated even when no new queue arrived, so the next call with the same id keeps
                // the current queue.
                lastPlaylistId = plId;
            }
            if (queue == null || queue.isEmpty()) {
                return;
            }

            // The lookup uses the full media id, so it must match a queue item's id exactly. A
            // miss gives a negative index and the request is only logged.
            currentIndex = MediaQueues.indexOfMediaId(queue, mediaId);
            syncPlayOrderIndex();
            if (currentIndex < 0) {
                Logger.log("PlayerService", "playFromMediaId: media ID ", mediaId,
                        " could not be found on queue. Ignoring.");
            } else {
                // play the music
                playCurrent();
            }
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            if (TextUtils.isEmpty(query)) {
                // An empty query plays the artist queue; otherwise the matching tracks form the
                // new queue.
                queue = MediaQueues.artistQueue(library);
            } else {
                // Search for music which match query
                queue = MediaQueues.searchQueue(query, library);
            }

            queue.size();
            rebuildPlayOrder();
            session.setQueue(queue);
            if (queue == null || queue.isEmpty()) {
                // Nothing to play.
                stopPlayback(getString(R.string.no_search_results));
                return;
            }
            // Search results always start at their first item, and playPosition is moved to
            // wherever index 0 sits in the possibly shuffled order.
            currentIndex = 0;
            syncPlayOrderIndex();
            playCurrent();
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            switch (action) {
                case "CMD_REPEAT": {
                    // Expects a REPEAT_MODE ordinal from 0 to 2. Rebuilding reshuffles when
                    // entering RANDOM and restores the identity order otherwise, keeping
                    // playPosition on the current track.
                    repeatMode = RepeatMode.values()[extras.getInt("REPEAT_MODE")];
                    MediaPlaybackService.this.extras.putInt("REPEAT_MODE", repeatMode.ordinal());
                    rebuildPlayOrder();
                    session.setExtras(MediaPlaybackService.this.extras);
                    break;
                }

            }
        }

    }

    /**
     * Moves playPosition to the playOrder entry holding currentIndex and publishes it, stopping at
     * the first match. Without a play order or a match, playPosition is unchanged.
     */
    public final void syncPlayOrderIndex() {
        if (playOrder != null) {
            for (int i = 0; i < playOrder.size(); i++) {
                if (playOrder.get(i) == currentIndex) {
                    playPosition = i;
                    savePlayPosition();
                    break;
                }
            }
        }

    }

    /**
     * The queue id is mapped to a list index, so this still works after deletions have shifted the
     * indices.
     */
    public final void skipToQueueItem(long queueId) {
        if (queue == null || queue.isEmpty()) {
            return;
        }
        currentIndex = MediaQueues.indexOfQueueId(queue, queueId);
        syncPlayOrderIndex();
        playCurrent();
    }

    /**
     * Starts or resumes the item at currentIndex. A paused player resumes only when the same media
     * id is requested and a MediaPlayer exists. Any other case releases the old player and
     * prepares the track from its file path asynchronously.
     */
    public final void playCurrent() {
        // Cancels any pending idle stop so the service is not stopped while playback starts.
        idleHandler.removeCallbacksAndMessages(null);

        // Done once per started period. Without it the service would be destroyed when the last
        // browser client unbinds.
        if (!serviceStarted) {
            // The MusicService needs to keep running even after the calling MediaBrowser
            // is disconnected. Call startService(Intent) and then stopSelf(..) when we no longer
            // need to play media.
            startService(new Intent(getApplicationContext(), MediaPlaybackService.class));
            serviceStarted = true;
        }

        // The session is activated on first playback, after which media buttons are routed to it.
        if (!session.isActive()) {
            session.setActive(true);
        }

        if (MediaQueues.isValidIndex(currentIndex, queue)) {
            MediaSession.QueueItem item = getPlayable();
            // Asks the controller to start playback when audio focus is gained.
            player.playOnFocusGain = true;
            Log.d("Playback", "tryToGetAudioFocus");
            // audio focus state 2: focus is held
            if (player.audioFocusState != 2 && player.audioManager.requestAudioFocus(player,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                player.audioFocusState = 2;
            }
            // Registers the controller's receiver only once; stopPlayback unregisters it and
            // clears the flag.
            if (!player.receiverRegistered) {
                player.context.registerReceiver(player.receiver, player.receiverFilter);
                player.receiverRegistered = true;
            }
            String mediaId = item.getDescription().getMediaId();
            // A new media id resets the resume position to 0. The same id keeps any position saved
            // by stopPlayback or by a seek made with no player.
            boolean mediaChanged = !TextUtils.equals(mediaId, player.currentMediaId);
            if (mediaChanged) {
                player.resumePosition = 0;
                player.currentMediaId = mediaId;
            }
            if (player.state == PlaybackState.STATE_PAUSED && !mediaChanged && player.mediaPlayer != null) {
                player.resumePlayback();
            } else {
                // Marks the player stopped before relaxing resources, so state updates during the
                // error paths below do not report the old state.
                player.state = PlaybackState.STATE_STOPPED;
                player.relaxResources(false);
                try {
                    Song song = player.library.getSong(AppHelper.stripHeader(item.getDescription().getMediaId()));
                    // A missing song, a missing __SOURCE__ or a nonexistent file all report
                    // FileNotFoundException, which makes onPlaybackError skip to the next track.
                    if (song == null) {
                        if (player.callback != null) {
                            ((MediaPlaybackService) player.callback).onPlaybackError(new FileNotFoundException());
                        }
                    } else {
                        String source = song.metadata.getString("__SOURCE__");
                        if (source == null) {
                            if (player.callback != null) {
                                ((MediaPlaybackService) player.callback).onPlaybackError(new FileNotFoundException());
                            }
                        } else if (new File(source).exists()) {
                            player.createMediaPlayerIfNeeded();
                            player.state = PlaybackState.STATE_BUFFERING;
                            player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.mediaPlayer.setDataSource(source);
                            player.mediaPlayer.prepareAsync();
                            // Success is counted once the data source is accepted, ending any
                            // chain of errors.
                            consecutiveErrors = 0;
                            if (player.callback != null) {
                                ((MediaPlaybackService) player.callback).updatePlaybackState(null);
                            }
                        } else if (player.callback != null) {
                            ((MediaPlaybackService) player.callback).onPlaybackError(new FileNotFoundException());
                        }
                    }
                } catch (Exception e) {
                    Log.e("Playback", e + "Exception playing song");
                    if (player.callback != null) {
                        ((MediaPlaybackService) player.callback).onPlaybackError(e);
                    }
                }
            }
            // Replaces any earlier pending record, so only a track that stays current for 2 s is
            // saved. Example: skipping A, B and C within a second saves only C, two seconds after
            // it started, with C's start time.
            handler.removeMessages(1);
            PendingPlay pending = new PendingPlay();
            pending.item = item;
            pending.timestamp = System.currentTimeMillis();
            Message message = Message.obtain();
            message.what = 1;
            message.obj = pending;
            handler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Only message 1 is handled: it saves a play record on the IO scheduler. Returning true marks
     * every message handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PendingPlay pending = (PendingPlay) msg.obj;
                if (pending != null) {
                    io.reactivex.Single.fromCallable(new PlayRecordSaver(pending.item, library, pending.timestamp))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new LongResultConsumer(), new ErrorConsumer2());
                }
                break;

            }
        }
        return true;
    }


    public final void skipToNext() {
        // Manual next does nothing in REPEAT_CURRENT; replaying the track on completion is handled
        // in onCompletion.
        if (repeatMode == RepeatMode.REPEAT_CURRENT) {
            return;
        }
        currentIndex = nextIndex();
        // An out-of-range index (possible without a play order) stops playback with an error.
        if (MediaQueues.isValidIndex(currentIndex, queue)) {
            playCurrent();
        } else {
            Logger.log("PlayerService",
                    "skipToNext: cannot skip to next. next Index=" + currentIndex + " queue length="
                            + (queue == null ? "null" : queue.size()));
            stopPlayback("Cannot skip");
        }
    }

    /**
     * Advances playPosition and returns the queue index to play next. It has a side effect:
     * playPosition moves and is published. Example: 3 entries with playPosition 2 wrap to 0 and
     * return playOrder[0]; without a play order the result is currentIndex + 1, unchecked.
     */
    public final int nextIndex() {
        switch (repeatMode) {
            case REPEAT_ALL:
                if (playOrder == null || playOrder.isEmpty()) {
                    return currentIndex + 1;
                }
                playPosition++;
                if (playPosition >= playOrder.size()) {
                    playPosition = 0;
                }
                savePlayPosition();
                return playOrder.get(playPosition);
            case REPEAT_CURRENT:
                return currentIndex;
            case RANDOM:
                if (playOrder == null || playOrder.isEmpty()) {
                    return currentIndex + 1;
                }
                playPosition++;
                if (playPosition >= playOrder.size()) {
                    playPosition = 0;
                }
                savePlayPosition();
                return playOrder.get(playPosition);
            default:
                return currentIndex + 1;
        }
    }

    /**
     * Sets the session metadata to the current track's metadata and returns the queue item. An
     * invalid index publishes an error state and returns null.
     */
    private MediaSession.QueueItem getPlayable() {
        if (!MediaQueues.isValidIndex(currentIndex, queue)) {
            Logger.log("PlayerService", "Can't retrieve current metadata.");
            updatePlaybackState(getResources().getString(R.string.error_no_metadata));
            return null;
        }
        MediaSession.QueueItem queueItem = queue.get(currentIndex);
        String musicId = AppHelper.stripHeader(queueItem.getDescription().getMediaId());
        Song track = library.getSong(musicId);
        if (track != null && track.metadata != null) {
            MediaMetadata metadata = track.metadata;
            String trackId = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
            // Queue item and library track must refer to the same id, so the session never shows
            // one track's metadata while another plays. A mismatch is logged in detail and
            // rethrown.
            if (!musicId.equals(trackId)) {
                IllegalStateException e = new IllegalStateException("track ID should match musicId.");
                Logger.log("PlayerService", "track ID should match musicId.",
                        " musicId=", musicId, " trackId=", trackId,
                        " mediaId from queueItem=", queueItem.getDescription().getMediaId(),
                        " title from queueItem=", queueItem.getDescription().getTitle(),
                        " mediaId from track=", metadata.getDescription().getMediaId(),
                        " title from track=", metadata.getDescription().getTitle(),
                        " source.hashcode from track=", metadata.getString(
                                "__SOURCE__").hashCode(), e);
                throw e;
            }
            session.setMetadata(metadata);
        }
        return queue.get(currentIndex);
    }


    /**
     * Pausing schedules an idle stop in 30 s, which IdleStopHandler skips if playback has resumed.
     */
    public final void pausePlayback() {
        player.pause();
        idleHandler.removeCallbacksAndMessages(null);
        idleHandler.sendEmptyMessageDelayed(0, 30000);
    }

    /**
     * Fully stops playback and stops the service. A non-null withError is published as an error
     * state with that message.
     */
    public final void stopPlayback(String withError) {
        player.state = PlaybackState.STATE_STOPPED;
        if (player.callback != null) {
            ((MediaPlaybackService) player.callback).updatePlaybackState(null);
        }
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // The position is captured before resources are relaxed, so playCurrent can resume at the
        // same point for the same media id.
        player.resumePosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : player.resumePosition;
        player.giveUpAudioFocus();
        if (player.receiverRegistered) {
            player.context.unregisterReceiver(player.receiver);
            player.receiverRegistered = false;
        }
        player.relaxResources(true);
        WifiManager.WifiLock wifiLock = player.wifiLock;
        if (wifiLock != null && wifiLock.isHeld()) {
            // The Wi-Fi lock is released only if held, since releasing an unheld lock can throw.
            player.wifiLock.release();
        }
        idleHandler.removeCallbacksAndMessages(null);
        // Scheduled as well as stopSelf below, so a stop that does not end the service is followed
        // by another idle check.
        idleHandler.sendEmptyMessageDelayed(0, 30000);
        updatePlaybackState(withError);
        // Clears serviceStarted so the next playCurrent calls startService again.
        stopSelf();
        serviceStarted = false;
    }

    /**
     * Update the current media player state, optionally showing an error message.
     *
     * @param error if not null, error message to present to the user
     */
    public final void updatePlaybackState(String error) {
        // Reads the position from the live MediaPlayer when there is one, otherwise from the saved
        // resume position, so a stopped service still reports where it left off.
        int state = player.state;
        long position = PlaybackState.PLAYBACK_POSITION_UNKNOWN;
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (mediaPlayer != null) {
            position = mediaPlayer.getCurrentPosition();
        } else {
            position = player.resumePosition;
        }
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        long actions = PlaybackState.ACTION_PLAY_FROM_SEARCH
                | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackState.ACTION_PLAY;
        // Skip actions follow queue bounds, not playOrder. Example: a 5-item queue at currentIndex
        // 0 offers next only, and at index 4 offers previous only, even in RANDOM.
        if (queue != null && !queue.isEmpty()) {
            if (player.isPlaying()) {
                actions |= PlaybackState.ACTION_PAUSE;
            }
            if (currentIndex > 0) {
                actions |= PlaybackState.ACTION_SKIP_TO_PREVIOUS;
            }

            if (currentIndex < queue.size() - 1) {
                actions |= PlaybackState.ACTION_SKIP_TO_NEXT;
            }
        }
        stateBuilder.setActions(actions);


        // The error check below overrides this state but keeps the position and actions.
        int finalState = player.state;

        // If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            finalState = /* Playback.STATE_ERROR */7;
        }
        stateBuilder.setState(finalState, position, 1.0f,
                SystemClock.elapsedRealtime());

        // Set the activeQueueItemId if the current index is valid.
        if (MediaQueues.isValidIndex(currentIndex, queue)) {
            MediaSession.QueueItem item = queue.get(currentIndex);
            stateBuilder.setActiveQueueItemId(item.getQueueId());
        }
        session.setPlaybackState(stateBuilder.build());


    }

    /**
     * Retries the catalog load once storage settings change, unless a queue already exists.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void handleStoragePermissionEvent(SettingsEvent event) {
        if (queue == null || queue.isEmpty()) {
            loadMusicQueue();
        }
    }

    /**
     * Removes a deleted track from the queue by comparing stripped media ids, and keeps playback
     * and indices consistent. The deleted current track is replaced by its successor; otherwise
     * the current item is found again by queue id because indices shift.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void handleAudioDelEvent(MediaIdEvent event) {
        if (queue == null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            MediaDescription description = queue.get(i).getDescription();
            if (description != null && TextUtils.equals(AppHelper.stripHeader(event.mediaId), AppHelper.stripHeader(description.getMediaId()))) {
                MediaSession.QueueItem curr = null;
                MediaSession.QueueItem next = null;
                try {
                    // Reading by index can fail when currentIndex is -1 or stale; that is
                    // swallowed and leaves curr null.
                    curr = queue.get(currentIndex);
                } catch (Throwable e) {
                }
                if (currentIndex == i) {
                    try {
                        // nextIndex is called before removal, so the successor is chosen from the
                        // old order. As a side effect it also moves playPosition, which is
                        // re-synced below.
                        next = queue.get(nextIndex());
                    } catch (Throwable e) {
                    }
                }
                queue.remove(i);
                if (next != null) {
                    skipToQueueItem(next.getQueueId());
                } else if (curr != null) {
                    // Example: queue [A,B,C] playing C at 2; deleting A leaves C at index 1, and
                    // the lookup by queue id sets currentIndex to 1.
                    currentIndex = MediaQueues.indexOfQueueId(queue, curr.getQueueId());
                }
                if (queue.isEmpty()) {
                    stopPlayback(null);
                }
                // Removal changes the queue size, so the order is rebuilt and playPosition
                // re-synced before the new queue is published.
                rebuildPlayOrder();
                syncPlayOrderIndex();
                session.setQueue(queue);
                return;
            }
        }

    }


    /**
     * The track ended: the same one plays again in REPEAT_CURRENT, otherwise the next one.
     */
    @Override
    public void onCompletion() {
        // Completion replays the same media id; since the state is not paused, playCurrent
        // prepares it again from the start.
        if (repeatMode == RepeatMode.REPEAT_CURRENT) {
            playCurrent();
        } else {
            skipToNext();
        }
    }

    /**
     * Publishes the error and skips to the next track. skipToNext calls playCurrent, which can
     * fail again and re-enter this method, so each nested failure increments the counter. Example:
     * 3 missing files in a 3-item queue fail with counts 1, 2 and 3; at 3 playback stops.
     */
    @Override
    public void onPlaybackError(Exception e) {
        // A null message still publishes a state, but not the error state.
        updatePlaybackState(e.getMessage());
        if (e instanceof FileNotFoundException) {
            AppUtils.showToastRes(getApplicationContext(), R.string.file_not_found, Toast.LENGTH_SHORT);
        }
        if (queue != null && ++consecutiveErrors >= queue.size()) {
            consecutiveErrors = 0;
            stopPlayback(e.getMessage());
            return;
        }
        skipToNext();
        // The count covers one run of skips only; a run that ends without playing starts over next time.
        consecutiveErrors = 0;
    }


    /**
     * Invalidates the whole library whenever the device's external audio collection changes, and
     * starts a fresh load.
     */
    public class MediaStoreObserver extends ContentObserver {
        public MediaStoreObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, final Uri uri) {
            if (library != null) {
                // Marking it NON_INITIALIZED makes onLoadChildren load again on its next call
                // instead of browsing cleared collections.
                library.state = MediaLibrary.LoadState.NON_INITIALIZED;
                if (library.allTracks != null) {
                    library.allTracks.clear();
                }
                if (library.tracksByAlbum != null) {
                    library.tracksByAlbum.clear();
                }
                if (library.playlists != null) {
                    library.playlists.clear();
                }
                if (library.albumsByArtist != null) {
                    library.albumsByArtist.clear();
                }
                if (library.songsById != null) {
                    library.songsById.clear();
                }
                if (library.songsByStringId != null) {
                    library.songsByStringId.clear();
                }
                // An unfinished earlier load is disposed so its results cannot be mixed into the
                // cleared collections.
                if (library.loadDisposable != null && !library.loadDisposable.isDisposed()) {
                    library.loadDisposable.dispose();
                }
                // The callback does nothing: the queue, play order and position are not rebuilt
                // here.
                library.load(new MediaLibrary.LoadCallback() {
                    @Override
                    public void onLoaded(boolean success) {

                    }
                });
            }
        }
    }
}
