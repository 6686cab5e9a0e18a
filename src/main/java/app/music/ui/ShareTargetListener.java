/*
 * Shares an audio Uri with the one app the user picked. It records the launch, then sends an
 * explicit ACTION_SEND intent with audio type and the Uri as its stream extra.
 */
package app.music.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.share.AppSelectListener;
import app.share.AppUsageTracker;
import app.ui.display.IntentUtils;
import com.briviren.torderia.music.BaseSongsFragment;

public class ShareTargetListener implements AppSelectListener {
    public final BaseSongsFragment fragment;
    public final Uri uri;

    public ShareTargetListener(BaseSongsFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onAppSelected(ResolveInfo info) {
        Context context = this.fragment.getContext();
        Uri uri = this.uri;
        // The choice is recorded before the intent starts, so it counts even if the launch fails.
        AppUsageTracker.recordLaunch(info);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("audio/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the target read the shared
        // Uri.
        intent.addFlags(1);
        ActivityInfo activityInfo = info.activityInfo;
        // Targets the chosen activity directly, so no system chooser appears.
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        IntentUtils.startIntentWithFallback(context, intent, false);
    }
}
