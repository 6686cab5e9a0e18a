/*
 * Shares a store link to this app through the app the user picked. It builds a plain-text send
 * intent with a fixed subject and a Play Store details URL ending in the package name.
 */
package app.settings.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.share.AppSelectListener;
import app.ui.display.IntentUtils;
import app.util2.ViewStringUtils;

import com.briviren.torderia.ui.SettingsFragment;

public class ShareAppListener implements AppSelectListener {

    public final SettingsFragment fragment;

    public ShareAppListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppSelected(ResolveInfo resolveInfo) {
        String pastDateTime = "Subject Here";
        final String shareBody = ViewStringUtils.newBuilderWith("https://play.google.com/store/apps/details?id=").append(fragment.getPackageNameOrDefault()).toString();
        final Context context = fragment.getAppContext();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, pastDateTime);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Setting the class name sends the intent straight to the picked activity instead of
        // showing a system chooser.
        share.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        IntentUtils.startIntent(context, share);
    }

}
