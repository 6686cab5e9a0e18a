/*
 * Runnable that removes one selected item from the browser: it drops the item from the adapter and
 * its media from mediaObjects, then shows the empty state once none remain.
 */
package app.ui.handlers;

import app.util.system.CollectionUtils;
import com.briviren.torderia.gallery.MediaBrowserActivity;

public class RemoveItemTask implements Runnable {
    public final MediaBrowserActivity.SelectableMedia item;
    public final MediaBrowserActivity activity;

    public RemoveItemTask(MediaBrowserActivity activity, MediaBrowserActivity.SelectableMedia item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Without an adapter nothing is removed, not even from mediaObjects.
        if (activity.adapter != null) {
            activity.adapter.removeItem(item);
            activity.mediaObjects.remove(item.media);
            if (CollectionUtils.sizeOf(activity.mediaObjects) == 0) {
                activity.showEmptyState();
            }
        }
    }
}
