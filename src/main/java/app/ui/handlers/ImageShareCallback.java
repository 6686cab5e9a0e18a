/*
 * Share chooser callback: the selected app receives the media's url with an image MIME type
 * through ShareHelper. A null activity ends in a NullPointerException before sharing.
 */
package app.ui.handlers;

import android.content.pm.ResolveInfo;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.gallery.ImagePageActivity;

import app.share.AppSelectListener;
import app.share.ShareHelper;

public class ImageShareCallback implements AppSelectListener {
    public final ImagePageActivity activity;
    public final MediaObject media;

    public ImageShareCallback(ImagePageActivity activity, MediaObject media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onAppSelected(ResolveInfo info) {
        ImagePageActivity act = activity;
        if (act == null) {
            throw null;
        }
        ShareHelper.shareToTarget(act, info, media.url, "image/*");
    }
}
