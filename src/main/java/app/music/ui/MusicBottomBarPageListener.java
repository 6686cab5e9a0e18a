/*
 * Skips playback to the track the bottom pager settles on. When a scroll comes to rest on a
 * different page, it records the new position in activity.mBottomIndex, maps it to a queue index,
 * looks up the queue item and asks the media controller to skip to it, then tracks a
 * "musicBottomBarSlide" event.
 */
package app.music.ui;

import android.media.session.MediaController;
import android.media.session.MediaSession;

import androidx.viewpager.widget.ViewPager;

import app.action.ActionHelper;

import com.briviren.torderia.music.MusicActivity;

public class MusicBottomBarPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final MusicActivity activity;

    public MusicBottomBarPageListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0: scrolling has settled
        if (state == 0) {
            int index=activity.mBottomPager.getCurrentItem();
            // Comparing with the stored index stops a settle on the same page from skipping again.
            if (index != activity.mBottomIndex) {
                activity.mBottomIndex=index;
                MusicActivity.PlaylistBarAdapter adapter=activity.mBottomAdapter;
                // Maps the pager position through playlistIndices. A position past the list end gives
                // -1, and then the position itself is used. E.g. position 3 with two entries uses
                // index 3.
                index = (adapter.playlistIndices != null && adapter.playlistIndices.size() > index) ?
                        adapter.playlistIndices.get(index) : -1;
                // mBottomIndex was just set to the raw pager position, so this fallback is the
                // unmapped position.
                if (index==-1) index=activity.mBottomIndex;
                MediaSession.QueueItem queueItem= MusicActivity.getQueueItem(activity, index);
                // With no queue item or no controller nothing is played, but mBottomIndex keeps
                // the new position.
                if (queueItem != null) {
                    MediaController controller=activity.getMediaController();
                    if (controller != null) {
                        controller.getTransportControls().skipToQueueItem(queueItem.getQueueId());
                        ActionHelper.trackEvent("musicBottomBarSlide", null);
                    }
                }
            }
        }
    }
}
