package app.ui.handlers;

import android.content.pm.ResolveInfo;

import app.share.AppSelectListener;
import app.share.ShareHelper;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.gallery.MediaBrowserActivity;

/**
 * Shares one file to the app the user picked, with a wildcard MIME type chosen from the bean
 * class.
 */
public class ShareTargetListener implements AppSelectListener {
    public final MediaBrowserActivity activity;
    public final MediaObject mediaObject;

    public ShareTargetListener(MediaBrowserActivity activity, MediaObject mediaObject) {
        this.activity = activity;
        this.mediaObject = mediaObject;
    }

    @Override
    public void onAppSelected(ResolveInfo appInfo) {
        // VideoBean is checked first; media that is neither type is not shared at all.
        if (mediaObject instanceof VideoBean) {
            ShareHelper.shareToTarget(activity, appInfo, mediaObject.url, "video/*");
        } else if (mediaObject instanceof PhotoBean) {
            ShareHelper.shareToTarget(activity, appInfo, mediaObject.url, "image/*");
        }
    }
}
