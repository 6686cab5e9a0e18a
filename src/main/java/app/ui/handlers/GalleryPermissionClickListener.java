/*
 * Click handler on the gallery fragment's storage-permission prompt: it either requests
 * WRITE_EXTERNAL_STORAGE again or, once the permission is refused for good, opens the app's
 * settings page.
 */
package app.ui.handlers;

import android.Manifest;
import android.view.View;

import app.ui.display.IntentUtils;
import com.briviren.torderia.gallery.GalleryFragment;

public class GalleryPermissionClickListener implements View.OnClickListener {
    public final GalleryFragment fragment;

    public GalleryPermissionClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Requests again while the stored flag or shouldShowRequestPermissionRationale says a rationale is possible; otherwise opens
        // app settings.
        if (fragment.showPermissionRationale
                || fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The flag stores the system's current rationale answer for use on the next tap;
            // request code 1 is the code the fragment's permission-result callback receives.
            fragment.showPermissionRationale = fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else {
            //权限被彻底禁用，打开应用设置
            IntentUtils.openAppSettings(fragment.getContextOrDefault(), fragment.getPackageNameOrDefault());
        }
    }
}
