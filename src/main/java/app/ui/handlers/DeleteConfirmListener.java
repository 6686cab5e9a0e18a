/*
 * Confirm-dialog handler for deleting one media file from the browser. On the positive button it
 * deletes the file through StorageUtils; on success, or when deletion failed but the file is
 * already gone, it drops the item from the adapter and from mediaObjects, refreshes the options
 * menu, shows the empty state once the list is empty, removes the media record through AppUtils
 * and reloads. A failed delete of a file on secondary storage shows the SD-card tip instead, even
 * if that file no longer exists.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.util.AppUtils;
import app.util.system.CollectionUtils;
import app.ui.display.StorageUtils;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.gallery.MediaBrowserActivity;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Adapter index captured when the dialog was built; removal goes by this index, so it must
     * still point at this item when the button is tapped.
     */
    public final int position;
    public final MediaObject mediaObject;
    public final MediaBrowserActivity activity;

    public DeleteConfirmListener(MediaBrowserActivity activity, MediaObject mediaObject, int position) {
        this.activity = activity;
        this.mediaObject = mediaObject;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null url leaves nothing to delete, so the tap does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE && mediaObject.url != null) {
            File file = new File(mediaObject.url);
            if (StorageUtils.deleteFile(activity.getApplicationContext(), mediaObject.url)) {
                if (activity.adapter != null) {
                    activity.adapter.removeItemAt(position);
                    activity.mediaObjects.remove(mediaObject);
                    activity.invalidateOptionsMenu();
                    if (CollectionUtils.sizeOf(activity.mediaObjects) == 0) {
                        activity.showEmptyState();
                    }
                }
                AppUtils.deleteMedia(activity.getApplicationContext(), mediaObject);
                activity.loadMedia(false, false);
            } else {
                //删除失败时，检查文件是否在sd卡上
                if (StorageUtils.isInSecondaryStorage(file, activity.getApplicationContext())) {
                    MediaBrowserActivity.showDeleteSdTip(activity, file);
                } else if (!file.exists()) { //文件已不存在
                    if (activity.adapter != null) {
                        activity.adapter.removeItemAt(position);
                        activity.mediaObjects.remove(mediaObject);
                        activity.invalidateOptionsMenu();
                        if (CollectionUtils.sizeOf(activity.mediaObjects) == 0) {
                            activity.showEmptyState();
                        }
                    }
                    AppUtils.deleteMedia(activity.getApplicationContext(), mediaObject);
                    activity.loadMedia(false, false);
                }
            }
        }
    }
}
