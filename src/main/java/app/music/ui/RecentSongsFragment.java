/*
 * Lists recently played songs. Up to 500 tracks are read from MusicDatabase, newest first ("time
 * desc"), and each row becomes a playable media item. The subtitle joins artist and album, and the
 * extras carry the duration and a small metadata record under "md".
 */
package app.music.ui;

import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.text.TextUtils;

import app.library.model.SongRow;
import app.misc.AppHelper;
import app.music.storage.MusicDatabase;
import app.util.AppUtils;

import com.briviren.torderia.music.BaseSongsFragment;

import java.util.ArrayList;
import java.util.List;

public class RecentSongsFragment extends BaseSongsFragment {
    @Override
    public MediaItemProvider getSongSource() {
        return new MediaItemProvider() {
            @Override
            public List<MediaBrowser.MediaItem> getItems() {
                // The limit goes in as a string, "500", together with the order clause.
                List<SongRow> tracks = MusicDatabase.getInstance().queryTracks(String.valueOf(500), "time desc");
                List<MediaBrowser.MediaItem> items;
                if (tracks != null && !tracks.isEmpty()) {
                    items = new ArrayList(tracks.size());
                    Bundle md;
                    MediaMetadata.Builder metadataBuilder;
                    String artist;
                    String album;
                    for (SongRow track : tracks) {
                        artist = AppUtils.toStringSafe(track.artist);
                        album = AppUtils.toStringSafe(track.album);
                        // The subtitle joins artist and album: "A" and "B" give "A-B". With no
                        // artist it is just "B", and with no album it stays "A".
                        if (!TextUtils.isEmpty(album)) {
                            if (TextUtils.isEmpty(artist)) {
                                artist = album;
                            } else {
                                artist = String.format("%s-%s", artist, album);
                            }
                        }
                        md = new Bundle();
                        // The "md" bundle holds the duration under the metadata key and also a
                        // MediaMetadata parcel under "md".
                        md.putLong("android.media.metadata.DURATION", track.duration);
                        metadataBuilder = new MediaMetadata.Builder();
                        metadataBuilder.putLong("android.media.metadata.DURATION", track.duration);
                        // The metadata keeps the raw artist, not the joined subtitle.
                        metadataBuilder.putString("android.media.metadata.ARTIST", track.artist);
                        metadataBuilder.putString("android.media.metadata.MEDIA_ID", track.musicId);
                        md.putParcelable("md", metadataBuilder.build());
                        // Flag 3 marks the item as browsable and playable; the media id joins the
                        // track id with "__BY_SONG__".
                        items.add(new MediaBrowser.MediaItem(new MediaDescription.Builder()
                                .setTitle(track.title)
                                .setSubtitle(artist)
                                .setExtras(md)
                                .setMediaId(AppHelper.joinValues(track.musicId, "__BY_SONG__"))
                                .build(), 3));
                    }
                } else {
                    // No rows, or a null result, gives an empty mutable list, never null.
                    items = new ArrayList();
                }
                return items;
            }
        };
    }

    @Override
    public String getPlaylistId() {
        // The playlist id this fragment reports.
        return "play_record";
    }
}
