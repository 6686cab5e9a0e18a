/*
 * Popup-menu handler for one item in the media browser, acting on that item's media object. Delete
 * opens a confirm dialog whose positive button runs DeleteConfirmListener; detail shows a video or
 * image info dialog chosen by media class; share opens a share-target dialog whose chosen app is
 * handled by ShareTargetListener.
 */
package app.ui.handlers;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.toolkit.lib.capture.MediaInfoDialogs;
import app.dialog.AlertDialogParams;
import app.share.ShareHelper;
import app.share.ShareTarget;
import app.util.AppUtils;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.MediaBrowserActivity;

public class MediaMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MediaBrowserActivity.MenuOwner menuOwner;
    public final MediaBrowserActivity.SelectableMedia item;

    public MediaMenuItemListener(MediaBrowserActivity.MenuOwner menuOwner, MediaBrowserActivity.SelectableMedia item) {
        this.menuOwner = menuOwner;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The index is looked up when the menu item is clicked, so the delete dialog gets the
        // item's adapter position at that moment.
        int pos = menuOwner.activity.adapter.indexOfEqualValue(item);
        MediaBrowserActivity activity = menuOwner.activity;
        MediaObject media = item.media;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.delete) {
            AlertDialogParams.Builder builder = AlertDialogParams.builder();
            builder.message = activity.getString(R.string.delete_confirm2, media.title);
            builder.style = 4;
            builder.title = activity.getString(R.string.tip);
            builder.positiveText = activity.getString(android.R.string.ok);
            builder.negativeText = activity.getString(android.R.string.cancel);
            builder.clickListener = new DeleteConfirmListener(activity, media, pos);
            AppUtils.showDialog(activity, builder.build());
        } else if (itemId == R.id.detail) {
            // Media that is neither a VideoBean nor a PhotoBean gets no detail dialog.
            if (media instanceof VideoBean) {
                MediaInfoDialogs.showVideoInfo(activity, media);
            } else if (media instanceof PhotoBean) {
                MediaInfoDialogs.showImageInfo(activity, media);
            }
        } else if (itemId == R.id.share) {
            String mimeType = activity.getMediaMimeType();
            // The activity's mime type wins; the item's own mimeType is used only when the
            // activity has none.
            String shareType = mimeType == null ? media.mimeType : mimeType;
            ShareTarget.Builder builder = ShareTarget.builder();
            builder.listener = new ShareTargetListener(activity, media);
            builder.title = activity.getString(R.string.share);
            builder.subtitle = shareType;
            ShareHelper.showShareDialog(activity, builder.build());
        }
        // Returns true for every item id, unknown ones included, marking the click as handled.
        return true;
    }
}
