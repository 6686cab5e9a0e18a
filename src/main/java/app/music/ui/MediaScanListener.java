/*
 * When a media scan completes, posts a MediaIdEvent with the media id of target.item on the
 * default EventBus, then removes the first entry with that same id from target.fragment.queue. The
 * target's item and fragment are read only in onScanCompleted, so both must be set by then.
 * Connecting to the scanner does nothing here.
 */
package app.music.ui;

import android.media.MediaDescription;
import android.media.MediaScannerConnection;
import android.media.session.MediaSession;
import android.net.Uri;
import android.text.TextUtils;

import com.briviren.torderia.music.BaseSongsFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient{

    public final SongPlayCallback target;

    public MediaScanListener(SongPlayCallback target) {
        this.target = target;
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        // The event is posted before the queue is changed, so subscribers can still find the item
        // in the queue.
        EventBus.getDefault().post(new MediaIdEvent(target.item.getMediaId()));
        BaseSongsFragment fragment=target.fragment;
        String mediaId=target.item.getMediaId();
        // drop the scanned item from the fragment's queue
        ArrayList<MediaSession.QueueItem> queue = fragment.queue;
        if (queue != null) {
            Iterator<MediaSession.QueueItem> it = queue.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MediaSession.QueueItem next = it.next();
                MediaDescription description = next.getDescription();
                // TextUtils.equals treats two nulls as equal, so a null mediaId matches an entry
                // whose description has a null id.
                if (description != null && TextUtils.equals(description.getMediaId(), mediaId)) {
                    fragment.queue.remove(next);
                    // Leaving right after the remove means the iterator never calls next on the
                    // changed list, which would throw ConcurrentModificationException; it also
                    // means only the first match is removed.
                    break;
                }
            }
        }

    }
}
