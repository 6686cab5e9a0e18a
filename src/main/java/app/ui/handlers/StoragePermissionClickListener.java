/*
 * Click handler on the media browser's storage-permission prompt, the activity counterpart of
 * GalleryPermissionClickListener: while the stored flag or the system says a rationale can be
 * shown, it requests WRITE_EXTERNAL_STORAGE again with request code 1; otherwise it opens the
 * app's settings page.
 */
package app.ui.handlers;

import android.Manifest;
import android.view.View;

import app.ui.display.IntentUtils;
import com.briviren.torderia.gallery.MediaBrowserActivity;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final MediaBrowserActivity activity;

    public StoragePermissionClickListener(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.shouldShowRationale
                || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The flag takes the system's current answer before each request, for use on the next
            // tap.
            activity.shouldShowRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            //权限被彻底禁用，打开应用设置
            IntentUtils.openAppSettings(activity.getApplicationContext(), activity.getPackageName());
        }
    }
}
