/*
 * File operations that first try plain java.io and, for paths on secondary storage such as an SD
 * card, fall back to DocumentFile access through a persisted tree URI. Access is granted in two
 * steps. requestStorageAccess starts the system picker with request code 12 and remembers the
 * directory in pendingRequestDir. The caller must then pass the result to onAccessResult, which
 * persists the permission and stores the tree URI in default SharedPreferences under the volume
 * root path. getDocumentFile reads that entry, and the other operations build on it.
 */
package app.ui.display;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.lifecycle.AppContextProvider;
import app.lifecycle.StringIds;
import app.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储相关工具类。
 */
public class StorageUtils {
    /**
     * 最新一个SD卡授权请求指向的File目录。如果非空，表示正在等待SD卡授权结果
     */
    public static File pendingRequestDir;

    /**
     * 检查文件是否可写；对SD卡上的文件改用DocumentFile判断
     */
    public static boolean canWrite(Context context, File file) {
        // A DocumentFile is resolved for the file itself when it exists, or for its parent
        // directory otherwise; this lookup creates any missing path entries.
        boolean success = StorageUtils.testWritable(file);
        if (!success && isInSecondaryStorage(file, context)) {
            success = true;
            DocumentFile documentFile = file.exists() ? getDocumentFile(file, file.isDirectory(), context)
                    : getDocumentFile(file.getParentFile(), true, context);
            if (documentFile == null || !documentFile.canWrite()) {
                success = false;
            }
        }
        return success;
    }

    public static boolean testWritable(File file) {
        boolean success = false;
        // A missing path is probed by creating and then deleting it, so a successful check leaves
        // nothing behind.
        if (file.exists() && file.canWrite()) {
            success = true;
        }
        if (!success && !file.exists()) {
            try {
                if (file.isDirectory()) {
                    success = file.mkdirs() && file.delete();
                } else {
                    success = file.createNewFile() && file.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(Context context, String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("content://")) {
            try {
                ContentResolver resolver = context.getContentResolver();
                return DocumentsContract.deleteDocument(resolver, Uri.parse(path));
            } catch (Exception ignored) {
            }
            return false;
        }
        boolean success;
        File file = new File(path);
        success = file.delete();
        if (!success && isInSecondaryStorage(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, false, context);
            if (documentFile != null && documentFile.exists()) {
                // Success also requires that the file is gone as seen through java.io.
                success = documentFile.delete() && !file.exists();
            }
        }
        return success;
    }

    /**
     * 获取SD卡上的文件对应的DocumentFile对象
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        String secondaryStorage = getSecondaryStorageRoot(file, context);
        if (secondaryStorage == null) {
            return null;
        }
        boolean isRoot = false;
        String relativePath = null;
        try {
            // Example: root /storage/sd and file /storage/sd/DCIM/a.png give the relative path
            // DCIM/a.png, with parts DCIM and a.png. A path equal to the root, or one whose
            // substring throws, resolves to the tree root itself.
            String fullPath = file.getCanonicalPath();
            if (!secondaryStorage.equals(fullPath)) {
                relativePath = fullPath.substring(secondaryStorage.length() + 1);
            } else {
                isRoot = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            isRoot = true;
        }

        // onAccessResult stores the tree URI under the root path; without that entry no document
        // can be reached.
        String uriTreeString = PreferenceManager.getDefaultSharedPreferences(context).getString(secondaryStorage, null);
        Uri treeUri = null;
        if (uriTreeString != null) {
            treeUri = Uri.parse(uriTreeString);
        }
        if (treeUri == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);

        if (isRoot) {
            return document;
        }
        String[] parts = relativePath.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (document != null) {
                DocumentFile nextDocument = null;
                String tmpName = parts[i];
                DocumentFile[] documents = document.listFiles();
                for (DocumentFile doc : documents) {
                    if (tmpName.equals(doc.getName())) {
                        nextDocument = doc;
                        break;
                    }
                }
                if (nextDocument == null) {
                    // Missing intermediate segments are created as directories. The last one
                    // becomes a directory when isDirectory is set, otherwise a file with MIME type
                    // "image". A failed creation leaves document null, so the rest of the walk is
                    // skipped and null is returned.
                    if (i < parts.length - 1 || isDirectory) {
                        nextDocument = document.createDirectory(parts[i]);
                    } else {
                        nextDocument = document.createFile("image", parts[i]);
                    }
                }
                document = nextDocument;
            }
        }
        return document;
    }

    /**
     * 获取sd卡根目录
     */
    @TargetApi(19)
    public static String getSecondaryStorageRoot(File file, Context context) {
        if (context == null) {
            return null;
        }
        List<String> roots = new ArrayList<>();

        // Every external files dir other than the primary one counts as secondary storage; cutting
        // at /Android/data turns /storage/sd/Android/data/pkg/files/external into the root
        // /storage/sd.
        File[] dirs = context.getExternalFilesDirs("external");
        for (File dir : dirs) {
            if (dir != null && !dir.equals(context.getExternalFilesDir("external"))) {
                int index = dir.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("d", "Unexpected external file dir: " + dir.getAbsolutePath());
                } else {
                    String path = dir.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException ignored) {
                    }
                    roots.add(path);
                }
            }
        }

        String[] roots2 = roots.isEmpty() ? null : roots.toArray(new String[0]);
        if (roots2 == null) {
            return null;
        }
        try {
            for (String storageRoot : roots2) {
                String filePath = file.getCanonicalPath();
                // Matching is a plain string prefix on canonical paths; the first matching root
                // wins, and null means the file is not on secondary storage.
                if (filePath.startsWith(storageRoot)) {
                    return storageRoot;
                }
            }
        } catch (IOException ignore) {
        }
        return null;
    }

    /**
     * 获取文件的大小
     */
    public static long getFileSize(String filePath, Context context) {
        File file = new File(filePath);
        long size = file.length();
        // A length of 0 also covers a missing or unreadable file, so the size is retried through
        // DocumentFile, which can create a missing file on the way.
        if (size > 0) {
            return size;
        }
        DocumentFile documentFile = getDocumentFile(file, false, context);
        if (documentFile != null) {
            size = documentFile.length();
        }
        return size;
    }

    /**
     * 获取文件的Uri
     */
    public static Uri getFileUri(String filePath, Context context) {
        if (context == null) {
            return null;
        }
        if (filePath == null) {
            return null;
        }
        if (filePath.startsWith("content://")) {
            return Uri.parse(filePath);
        }
        File file = new File(filePath);
        DocumentFile documentFile = getDocumentFile(file, false, context);
        if (documentFile != null) {
            return documentFile.getUri();
        }
        return Uri.parse("file://" + filePath);
    }

    public static Uri getUri(String filePath, Context context) {
        return getFileUri(filePath, context);
    }

    /**
     * @param context 用于对SD卡进行判断
     */
    public static OutputStream openOutputStream2(Context context, File dst) {
        try {
            // Secondary storage never uses java.io here: without a writable document the result is
            // null. The caller owns the returned stream and must close it.
            if (isInSecondaryStorage(dst, context)) {
                DocumentFile df = getDocumentFile(dst, false, context);
                if (df != null && df.canWrite()) {
                    return context.getContentResolver().openOutputStream(df.getUri());
                } else {
                    return null;
                }
            }
            final File parent = dst.getParentFile();
            // Missing parent directories are created first; if that fails, the method returns
            // null.
            if (parent != null && !parent.exists()) {
                try {
                    if (!parent.mkdirs()) {
                        return null;
                    }
                } catch (Throwable ignored) {
                    return null;
                }
            }
            if (!dst.exists()) {
                try {
                    if (!dst.createNewFile()) {
                        return null;
                    }
                } catch (Throwable ignored) {
                }
            }
            return new FileOutputStream(dst);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(19)
    public static boolean isInSecondaryStorage(File file, Context context) {
        return getSecondaryStorageRoot(file, context) != null;
    }

    public static boolean isInPrimaryStorage(File file) {
        File root = Environment.getExternalStorageDirectory();
        if (root == null) {
            return false;
        } else {
            try {
                String rootPath = root.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (filePath.startsWith(rootPath)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * 创建目录；对SD卡上的目录改用DocumentFile创建
     */
    public static boolean createDirectory(Context context, File file) {
        if (context == null) {
            return false;
        }
        // mkdirs also returns false when the directory already exists, which sends such SD card
        // paths on to the document check.
        boolean success = file.mkdirs();
        if (!success && isInSecondaryStorage(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, true, context);
            success = documentFile != null && documentFile.canWrite();
        }
        return success;
    }

    /**
     * 处理SD卡访问授权的请求结果
     *
     * @return 已忽略处理时返回false
     */
    public static boolean onAccessResult(int requestCode, Intent data) {
        // 12 is the request code that requestStorageAccess passes to startActivityForResult; any
        // other code, or no pending directory, leaves the result to other handlers.
        if (requestCode != 12 || pendingRequestDir == null) {
            return false;
        }
        if (data != null && data.getData() != null) {
            Context context = AppContextProvider.getContext();
            if (context != null) {
                String secondaryStorage = getSecondaryStorageRoot(pendingRequestDir, AppContextProvider.getContext());
                if (secondaryStorage != null) {
                    Uri treeUri = data.getData();
                    String lastSegment = treeUri == null ? null : treeUri.getLastPathSegment();
                    // A last path segment ending in ':' is taken as the root of a volume; only
                    // then is the URI persisted and stored, while a subfolder pick shows a tip
                    // instead.
                    if (lastSegment != null && lastSegment.charAt(lastSegment.length() - 1) == ':') {
                        context.getContentResolver().takePersistableUriPermission(treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        DocumentFile operationDocumentFile = DocumentFile.fromTreeUri(context, treeUri);
                        if (operationDocumentFile.canWrite()) {
                            // Saved under the same root-path key that getDocumentFile reads.
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putString(secondaryStorage, treeUri.toString())
                                    .apply();
                        } else {
                            Log.e("d", "no write permission: " + secondaryStorage);
                        }
                        pendingRequestDir = null;
                        return true;
                    } else {
                        AppUtils.showToastRes(context, StringIds.sd_req_not_root, Toast.LENGTH_SHORT);
                    }
                }
                // Reached after a non-root pick, or when the directory is not on secondary
                // storage: the permission is still persisted, but nothing is stored and false is
                // returned.
                context.getContentResolver().takePersistableUriPermission(data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // Any result past the first check clears the pending request, whether or not access was
        // stored.
        pendingRequestDir = null;
        return false;
    }


    public static boolean renameFile(Context context, File source, File target) {
        // The document fallback runs only when java.io fails and the target lies on secondary
        // storage; a source on primary storage is wrapped with DocumentFile.fromFile.
        boolean success = source.renameTo(target);
        if (!success && isInSecondaryStorage(target, context)) {
            DocumentFile sourceDocument;
            if (isInSecondaryStorage(source, context)) {
                sourceDocument = getDocumentFile(source, false, context);
            } else {
                sourceDocument = DocumentFile.fromFile(source);
            }
            DocumentFile targetParentDocument = getDocumentFile(target.getParentFile(), true, context);

            if (sourceDocument != null && targetParentDocument != null) {
                try {
                    // The same parent means a plain rename. A different parent needs moveDocument,
                    // available from API 24, followed by a rename when the names differ. Below API
                    // 24 a cross-directory move stays false.
                    if (source.getParent().equals(target.getParent())) {
                        success = sourceDocument.renameTo(target.getName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri movedUri = DocumentsContract.moveDocument(context.getContentResolver(),
                                sourceDocument.getUri(), sourceDocument.getParentFile().getUri(),
                                targetParentDocument.getUri());
                        success = movedUri != null;
                        if (success && !source.getName().equals(target.getName())) {
                            success = DocumentsContract.renameDocument(context.getContentResolver(),
                                    movedUri, target.getName()) != null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 尝试打开目录的系统选择器
     *
     * @return 已尝试唤起系统选择器
     */
    public static boolean requestStorageAccess(Activity context, File dir) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return false;
        }
        boolean useDefault = false;
        Intent intent = null;
        // From API 24 a StorageVolume access intent targets the volume that holds dir. Otherwise,
        // or when no volume is found, the generic tree picker is used, and a long tip toast is
        // shown after launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null) {
                StorageVolume volume = sm.getStorageVolume(dir);
                if (volume != null) {
                    intent = volume.createAccessIntent(null);
                }
            }
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            useDefault = true;
        }

        try {
            context.startActivityForResult(intent, 12);
        } catch (Throwable e) {
            AppUtils.showToastRes(context.getApplicationContext(), StringIds.read_dir_error, Toast.LENGTH_SHORT);
            return false;
        }
        if (useDefault) {
            AppUtils.showToastRes(context.getApplicationContext(), StringIds.sd_req_tip, Toast.LENGTH_LONG);
        }
        // Set only after a successful launch, so onAccessResult ignores results for requests that
        // never started.
        pendingRequestDir = dir;
        return true;
    }
}
