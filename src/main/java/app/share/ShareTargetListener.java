/*
 * Turns a grid selection into a share: it closes the panel's dialog, then passes the chosen app,
 * the panel's output file path and the source name to ShareHelper.shareToTarget.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;

public class ShareTargetListener implements AppPagerAdapter.AppSelectListener {

    public final Context appContext;
    public final SharePanel panel;

    public ShareTargetListener(SharePanel panel, Context appContext) {
        this.panel = panel;
        this.appContext = appContext;
    }

    @Override
    public void onAppSelected(ResolveInfo appInfo) {
        panel.dialog.dismiss();
        ShareHelper.shareToTarget(appContext, appInfo,
                panel.outputFile.getAbsolutePath(), panel.sourceName);
    }
}
