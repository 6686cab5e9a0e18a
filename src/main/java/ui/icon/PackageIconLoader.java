package ui.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 以 appicon:// 形式的图片路径得到预期应用图标图片<br>
 * 例如 appicon://com.tencent.mobileqq 则得到qq的icon图标<br>
 * 相当于使用了 packageManager.getApplicationIcon(packageName)
 *
 */
public class PackageIconLoader implements ModelLoader<String, Drawable> {

    public Context context;

    public PackageIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader.LoadData<Drawable> buildLoadData(String source, int width, int height, Options options) {
        // GlideUrl here only wraps the string as the cache key; the full text, prefix included,
        // identifies the icon.
        return new ModelLoader.LoadData<>(new GlideUrl(source), new PackageIconFetcher(context, source));
    }

    @Override
    public boolean handles(String source) {
        return source == null ? false : source.startsWith("appicon://");
    }

    public static class PackageIconLoaderFactory implements ModelLoaderFactory<String, Drawable> {
        public Context context;

        public PackageIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<String, Drawable> build(MultiModelLoaderFactory multiFactory) {
            return new PackageIconLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public static class PackageIconFetcher implements DataFetcher<Drawable> {
        public PackageManager packageManager;
        public String packageName;

        public PackageIconFetcher(Context context, String pkgName) {
            packageManager = context.getPackageManager();
            // The field holds the whole model string, prefix included; the prefix is removed only
            // in loadData.
            packageName = pkgName;
        }

        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        /**
         * Nothing to release or cancel, since loadData finishes synchronously.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Drawable> callback) {
            try {
                String pkgName = packageName.substring(10/* appicon:// */);
                // Flags of 0 request no extra metadata. An unknown package throws
                // NameNotFoundException, which the catch reports as a failure.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
                Drawable d = appInfo.loadIcon(packageManager);
                if (d != null) {
                    callback.onDataReady(d);
                } else {
                    // A null icon is reported as a failure rather than passed on as data.
                    callback.onLoadFailed(new NullPointerException("loaded icon is null"));
                }
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }

        }
    }
}
