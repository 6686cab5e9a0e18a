/*
 * AppSelectListener that shares one file path with the chosen app through
 * ShareHelper.shareToTarget.
 */
package app.share;

import android.content.pm.ResolveInfo;
import android.view.View;

/**
 * Shares one video file to the app the user picked, using the context of the view that asked.
 */
public class ShareCallback implements AppSelectListener {
    public final View view;
    public final String path;

    public ShareCallback(View view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onAppSelected(ResolveInfo appInfo) {
        ShareHelper.shareToTarget(view.getContext(), appInfo, path, "video/*");
    }
}
