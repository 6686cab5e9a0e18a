package app.library;

import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.util.text.StringHelper;
import app.misc.AppHelper;
import app.library.model.ArtistKey;

import com.briviren.torderia.music.utils.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility for constructing {@link MediaSession.QueueItem queues} out of a {@link MediaLibrary}
 * and for looking items up in them.
 */
public class MediaQueues {

    public static final String TAG;

    static {
        // the tag is "music::" followed by the class name, cut to 15 characters when it is too long
        String simpleName = MediaQueues.class.getSimpleName();
        // A name of up to 16 characters is kept whole and longer ones are cut to 15; "MediaQueues"
        // has 11, so TAG is "music::MediaQueues".
        TAG = simpleName.length() > 16 ? StringHelper.builder("music::").append(simpleName.substring(0, 15)).toString()
                : StringHelper.concat("music::", simpleName);
    }

    /**
     * Converts media items whose extras carry their {@link MediaMetadata} to an
     * ordered list of {@link MediaSession.QueueItem}. Items without metadata are skipped.
     *
     * @param tracks        the media items, or null for an empty queue
     * @param contextSuffix additional context appended to the media id of each item
     * @return An ordered list of {@link MediaSession.QueueItem} to be used with a MediaSession.
     */
    public static ArrayList<MediaSession.QueueItem> toQueueItems(Iterable<MediaBrowser.MediaItem> tracks, String contextSuffix) {
        // A null source gives an empty, mutable queue rather than null.
        if (tracks == null) return new ArrayList<>();
        ArrayList<MediaSession.QueueItem> queue = new ArrayList<>();

        // Note: tracks are already in an ordered set, so we
        // use an ID just to identify them within the session.
        int id = 0;
        for (MediaBrowser.MediaItem item : tracks) {
            Bundle extras = item.getDescription().getExtras();
            // The full metadata travels in the item extras under "md"; items without it are
            // skipped below and use no queue id.
            MediaMetadata source = extras == null ? null : (MediaMetadata) extras
                    .getParcelable("md");

            if (source == null) continue;
            String contextRel = source.getDescription().getMediaId();
            // The queue media id is the metadata's media id joined with the suffix, not the
            // browser item's own id.
            String contextRelVal = AppHelper.joinValues(contextRel, contextSuffix);

            // MediaMetadata.getLong returns 0 when no duration is set, so 0 is what gets stored in
            // the extras.
            long duration = source.getLong(MediaMetadata.METADATA_KEY_DURATION);

            MediaDescription.Builder desc = new MediaDescription.Builder();
            MediaDescription srcDesc = item.getDescription();

            // set possibly duration extra
            Bundle extras2 = srcDesc.getExtras();
            if (extras2 == null) extras2 = new Bundle();
            extras2.putLong(MediaMetadata.METADATA_KEY_DURATION, duration);

            desc.setExtras(extras2)
                    .setMediaId(contextRelVal)
                    .setTitle(srcDesc.getTitle())
                    .setSubtitle(source.getString(MediaMetadata.METADATA_KEY_ARTIST))
                    .setIconUri(srcDesc.getIconUri())
                    .setDescription(srcDesc.getDescription());
            // A display icon URI in the metadata overrides the description's icon set just above.
            String iconUri = source.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);
            if (iconUri != null) desc.setIconUri(Uri.parse(iconUri));
            // MediaDescription.Builder.setMediaUri exists only from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                desc.setMediaUri(srcDesc.getMediaUri());
            }
            // Ids count only the items kept, so each queue id equals its index in the result; for
            // items A (no "md"), B and C, B gets 0 and C gets 1.
            queue.add(new MediaSession.QueueItem(desc.build(), id++));
        }
        return queue;
    }

    /**
     * Same mapping as toQueueItems, for bare metadata: every entry is kept, data must not be null,
     * and all contextVals are joined onto each media id.
     */
    public static List<MediaSession.QueueItem> toQueueItemsFromMetadata(
            Iterable<MediaMetadata> data, String... contextVals) {
        ArrayList<MediaSession.QueueItem> queue = new ArrayList<>();

        // Note: tracks are already in an ordered set, so we
        // use an ID just to identify them within the session.
        int id = 0;
        for (MediaMetadata metadata : data) {

            String contextRelVal = AppHelper.joinValues(
                    metadata.getDescription().getMediaId(), contextVals);

            long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);

            MediaDescription.Builder desc = new MediaDescription.Builder();
            MediaDescription srcDesc = metadata.getDescription();

            // set possibly duration extra
            Bundle extras2 = srcDesc.getExtras();
            if (extras2 == null) extras2 = new Bundle();
            extras2.putLong(MediaMetadata.METADATA_KEY_DURATION, duration);

            desc.setExtras(extras2)
                    .setMediaId(contextRelVal)
                    .setTitle(srcDesc.getTitle())
                    .setSubtitle(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST))
                    .setIconUri(srcDesc.getIconUri())
                    .setDescription(srcDesc.getDescription());
            String iconUri = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI);
            if (iconUri != null) desc.setIconUri(Uri.parse(iconUri));
            if (Build.VERSION.SDK_INT >= 23) {
                desc.setMediaUri(srcDesc.getMediaUri());
            }
            queue.add(new MediaSession.QueueItem(desc.build(), id++));
        }
        return queue;
    }

    /**
     * Returns the position of the first item with this queue id, or -1. For queues built here, the
     * queue id already equals the position.
     */
    public static int indexOfQueueId(Iterable<MediaSession.QueueItem> queue, long queueId) {

        int n = 0;

        for (MediaSession.QueueItem item : queue) {

            if (queueId == item.getQueueId()) {

                return n;
            }
            n++;
        }

        return -1;
    }

    /**
     * Both ids pass through stripHeader before comparing, so ids that differ only in their header
     * still match; the first match wins and -1 means none.
     */
    public static int indexOfMediaId(Iterable<MediaSession.QueueItem> queue, String mediaId) {

        int n = 0;

        for (MediaSession.QueueItem item : queue) {

            if (TextUtils.equals(
                    AppHelper.stripHeader(mediaId),
                    AppHelper.stripHeader(item.getDescription().getMediaId()))) {

                return n;
            }
            n++;
        }

        return -1;
    }

    /**
     * Matches titles containing the query and tags each media id with "__BY_SEARCH__" and the
     * query. Before the library is initialized this gives an empty queue; query must not be null.
     */
    public static List<MediaSession.QueueItem> searchQueue(String query,
            MediaLibrary musicProvider) {

        List<MediaMetadata> candidates;
        if (musicProvider.state != MediaLibrary.LoadState.INITIALIZED) {
            candidates = Collections.emptyList();
        } else {
            candidates = new ArrayList<>();

            // Titles are matched case-insensitively.
            String lowerCaseQuery = query.toLowerCase();

            for (Song song : musicProvider.songsByStringId.values()) {
                if (song.metadata.getString(MediaMetadata.METADATA_KEY_TITLE).toLowerCase().contains(lowerCaseQuery)) {

                    candidates.add(song.metadata);
                }
            }
        }

        return toQueueItemsFromMetadata(candidates,
                "__BY_SEARCH__", query);
    }

    /**
     * Only the first artist key is used; with no artists, or before initialization, the queue is
     * empty.
     */
    public static List<MediaSession.QueueItem> artistQueue(MediaLibrary musicProvider) {

        Iterable<ArtistKey> artists = musicProvider.state == MediaLibrary.LoadState.INITIALIZED ? musicProvider.artistKeys : Collections.<ArtistKey>emptyList();
        Iterator<ArtistKey> iter = artists.iterator();

        if (iter.hasNext()) {

            ArtistKey artistKey = iter.next();
            String artist = artistKey.artistName;

            List<MediaMetadata> artistTracks = new ArrayList<>();
            for (MediaMetadata track : musicProvider.allTracks) {
                if (TextUtils.equals(artist, track.getString(MediaMetadata.METADATA_KEY_ARTIST))) {
                    artistTracks.add(track);
                }
            }

            return toQueueItemsFromMetadata(artistTracks,
                    "__BY_ARTIST__", artist);
        } else {

            return Collections.emptyList();
        }
    }

    /**
     * Builds the queue for the fixed all-songs media id.
     *
     * @param musicProvider The music provider that supplies the tracks.
     * @return A list of MediaSession.QueueItem derived from the media id, or null if it can't be built.
     */
    public static List<MediaSession.QueueItem> queueForMediaId(
            MediaLibrary musicProvider) {

        String mediaId = "__BY_SONG__\u001f__BY_SONG__\u001e55104";

        String[] categoryAndCriteria = AppHelper.splitRecord(mediaId);

        if (categoryAndCriteria.length != 2) {
            Logger.log(TAG,
                    "Could not build a playing queue for this mediaId: ", mediaId);
            return null;
        }

        List<MediaMetadata> queueTracks = null;
        String category = categoryAndCriteria[0];
        String metadata = categoryAndCriteria[1];

        switch (category) {
            case "__BY_SONG__": {

                queueTracks = musicProvider.allTracks;
                break;
            }
            case "__BY_ALBUM__": {

                queueTracks = musicProvider.getAlbumTracks(metadata);
                break;
            }
            // Artists set no tracks, so this falls through to the null return and the
            // "Unrecognized category" log.
            case "__BY_ARTIST__": {

                // no queue is built for artists here
                break;
            }
        }

        if (queueTracks == null) {
            Logger.log(TAG,
                    "Unrecognized category type: ", category,
                    " for mediaId ", mediaId);
            return null;
        }
        // Iterates over a copy, so the queue is built from a snapshot of the provider's list.
        return toQueueItemsFromMetadata(new ArrayList<>(queueTracks),
                categoryAndCriteria[0], categoryAndCriteria[1]);
    }

    public static boolean isValidIndex(int index, List<MediaSession.QueueItem> queue) {
        return queue != null && index >= 0 && index < queue.size();
    }

}
