/*
 * Builds share URIs for local files and ranks the apps that can receive a send intent. getShareUri
 * prefers a media-store content URI and falls back to the file provider. queryShareTargets orders
 * receivers by the pending last_share key, stored usage entries, a fixed package list, then
 * everything else; the dialog and paging helpers both use that order. shareToTarget sends the file
 * to one chosen activity.
 */
package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.lifecycle.PrefsStore;
import app.dialog.AlertDialogParams;
import app.ui.display.IntentUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ShareHelper {
    /**
     * Well-known packages ranked in this order after the recorded targets.
     */
    public static final String[] sharePackages = {"com.whatsapp", "com.bbm", "com.path", "com.facebook.katana", "com.facebook.orca", "com.beechat", "com.instagram.android", "com.twitter.android", "com.mico", "jp.naver.line.android", "org.telegram.messenger", "com.pinterest", "com.snapchat.android", "com.tumblr", "com.google.android.apps.plus", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};

    public static Uri getShareUri(Context context, String path, char mediaType) {
        Integer mediaId;
        Uri uri;
        boolean useFileProvider = false;
        if (path == null) {
            return null;
        }
        if (path.startsWith("content://")) {
            return Uri.parse(path);
        }
        File file = new File(path);
        MediaStoreHelper mediaStoreHelper = new MediaStoreHelper(context);
        String[] selectionArgs = {file.getAbsolutePath()};
        Uri mediaUri = MediaStoreHelper.getMediaUri(mediaType);
        String[] projection = MediaStoreHelper.projection;
        mediaId = null;
        Cursor cursor = null;
        try {
            // Matches rows whose _data column equals the absolute path; only the first row's id is
            // used.
            cursor = MediaStore.Images.Media.query(mediaStoreHelper.resolver, mediaUri, projection, "_data=?", selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                mediaId = Integer.valueOf(cursor.getInt(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (mediaId != null) {
            uri = ContentUris.withAppendedId(MediaStoreHelper.getMediaUri(mediaType), (long) mediaId.intValue());
        } else {
            uri = null;
        }
        if (uri == null) {
            useFileProvider = true;
        }
        if (!useFileProvider) {
            return uri;
        }
        // Files not indexed by the media store are shared through the file provider.
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return fileUri;
    }

    /**
     * Splits the ranked targets into pages of pageSize, which must be positive: seven targets with
     * size 3 give ranges 0-3, 3-6 and 6-7. The pages are subList views of the ranked list; null is
     * returned when nothing can receive the type.
     */
    public static List<List<ResolveInfo>> partitionShareTargets(Context context, int pageSize, String mimeType) {
        List<ResolveInfo> shareTargets = queryShareTargets(context, mimeType);
        if (shareTargets == null || shareTargets.isEmpty()) {
            return null;
        }
        int size = shareTargets.size();
        ArrayList pages = new ArrayList();
        int start = 0;
        while (start < size) {
            pages.add(shareTargets.subList(start, Math.min(size, start + pageSize)));
            start += pageSize;
        }
        return pages;
    }

    public static void shareToTarget(Context context, ResolveInfo resolveInfo, String path, String mimeType) {
        // Usage is recorded before the intent is sent.
        AppUsageTracker.recordLaunch(resolveInfo);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(mimeType);
        // The media type is always 'I', so the media-store lookup searches images whatever
        // mimeType is.
        intent.putExtra("android.intent.extra.STREAM", getShareUri(context, path, 'I'));
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, letting the receiver read a content URI it has
        // no other access to.
        intent.addFlags(1);
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        // An explicit component, so only the chosen activity receives the intent.
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        IntentUtils.startIntentWithFallback(context, intent, false);
    }

    public static void share(Activity activity, ShareTarget shareTarget) {
        showShareDialog(activity, shareTarget);
    }

    public static void showShareDialog(Activity activity, final ShareTarget shareTarget) {
        // Skipped for a null or finishing activity, so no dialog is shown on a window that is
        // going away.
        if (activity != null && !activity.isFinishing()) {
            // The target's subtitle is passed as the MIME type for the query.
            final List<ResolveInfo> shareTargets = queryShareTargets(activity, shareTarget.subtitle);
            AppListAdapter appListAdapter = new AppListAdapter(activity, shareTargets);
            AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.builder();
            builder.title = shareTarget.title;
            builder.adapter = appListAdapter;
            builder.onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppSelectListener callback = shareTarget.listener;
                    if (callback != null) {
                        // which indexes the same list the adapter displays, so a row maps to its
                        // ResolveInfo.
                        callback.onAppSelected(shareTargets.get(which));
                    }
                    dialog.dismiss();
                }
            };
            builder.negativeText = activity.getString(17039360);
            AlertDialogParams params = builder.build();
            // One buttonListener serves the neutral, positive and negative buttons.
            new AlertDialog.Builder(activity).setCancelable(params.cancelable).setOnDismissListener(params.onDismissListener).setAdapter(params.adapter, params.onClickListener).setTitle(params.title).setNeutralButton(params.neutralText, params.buttonListener).setPositiveButton(params.positiveText, params.buttonListener).setNegativeButton(params.negativeText, params.buttonListener).create().show();
        }
    }

    // Orders share targets: last used first, then by recorded usage, then well-known apps, then the rest.
    public static List<ResolveInfo> queryShareTargets(Context context, String mimeType) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType(mimeType);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            // Returns an empty list here, while partitionShareTargets turns that into null.
            return Collections.emptyList();
        }
        int size = resolveInfos.size();
        // Insertion order is kept and duplicates are dropped, so a target matched in more than one
        // pass appears once, at its first position.
        LinkedHashSet orderedTargets = new LinkedHashSet(size);
        Map<String, ?> usageMap = AppUsageTracker.prefs.getAll();
        int usageCount = usageMap.entrySet().size();
        ArrayList sortedEntries = null;
        if (usageCount > 0) {
            sortedEntries = new ArrayList(usageCount);
            sortedEntries.addAll(usageMap.entrySet());
            // Sorted with UsageCountComparator so the keys are tried in that order.
            Collections.sort(sortedEntries, new UsageCountComparator());
        }
        String lastShare = PrefsStore.getStringPref("last_share", null);
        ArrayList preferredKeys = null;
        if (!TextUtils.isEmpty(lastShare)) {
            // The key is cleared as it is read, so it leads only this query; capacity grows by one
            // for the extra key.
            PrefsStore.prefs.edit().remove("last_share").apply();
            PrefsStore.putStringPref("last_share", null);
            usageCount++;
            preferredKeys = new ArrayList(usageCount);
            preferredKeys.add(lastShare);
        } else if (usageCount > 0) {
            preferredKeys = new ArrayList(usageCount);
        }
        // preferredKeys is always created when sortedEntries is, because both depend on usageCount
        // being positive.
        if (sortedEntries != null) {
            Iterator entryIterator = sortedEntries.iterator();
            while (entryIterator.hasNext()) {
                preferredKeys.add(((Map.Entry) entryIterator.next()).getKey().toString());
            }
        }
        if (preferredKeys != null) {
            Iterator<String> keyIterator = preferredKeys.iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                ResolveInfo match = null;
                Iterator<ResolveInfo> infoIterator = resolveInfos.iterator();
                while (true) {
                    if (infoIterator.hasNext()) {
                        ResolveInfo resolveInfo = infoIterator.next();
                        // Keys have the form package/activity, matching the first activity with
                        // that exact pair; keys with no installed match are skipped.
                        if ((resolveInfo.activityInfo.packageName + '/' + resolveInfo.activityInfo.name).equals(key)) {
                            match = resolveInfo;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (match != null) {
                    orderedTargets.add(match);
                    // Removed so the package pass and the leftover pass do not add it again.
                    resolveInfos.remove(match);
                }
            }
        }
        // Activities from one listed package are kept together in their query order, and packages
        // follow the sharePackages order.
        for (String packageName : sharePackages) {
            ArrayList packageTargets = new ArrayList();
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    packageTargets.add(resolveInfo);
                }
            }
            if (!packageTargets.isEmpty()) {
                orderedTargets.addAll(packageTargets);
                resolveInfos.removeAll(packageTargets);
            }
        }
        // Remaining receivers keep the order returned by the package manager.
        if (!resolveInfos.isEmpty()) {
            orderedTargets.addAll(resolveInfos);
        }
        return new ArrayList(orderedTargets);
    }
}
