/*
 * Glide model loader that resolves an ApplicationInfo to its application icon Drawable. The
 * factory hands its Context to each loader. The loader builds one AppIconFetcher per request,
 * keyed on the ApplicationInfo itself, and the fetcher loads the icon through the PackageManager
 * in a single synchronous call.
 */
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
 * ApplicationInfo 转化为对应图标,效果等同于 packageManager.getApplicationIcon(applicationInfo)
 *
 */
public class AppIconLoader implements ModelLoader<ApplicationInfo, Drawable> {

    public Context context;

    public AppIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader.LoadData<Drawable> buildLoadData(ApplicationInfo source, int width, int height, Options options) {
        // ObjectKey keys the cache on the ApplicationInfo object's own equality.
        return new ModelLoader.LoadData<>(new ObjectKey(source), new AppIconFetcher(context, source));
    }

    @Override
    public boolean handles(ApplicationInfo source) {
        // Every ApplicationInfo is accepted; no field is checked.
        return true;
    }

    public static class AppIconLoaderFactory implements ModelLoaderFactory<ApplicationInfo, Drawable> {
        public Context context;

        public AppIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<ApplicationInfo, Drawable> build(MultiModelLoaderFactory multiFactory) {
            return new AppIconLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public static class AppIconFetcher implements DataFetcher<Drawable> {
        public ApplicationInfo appInfo;
        public PackageManager packageManager;

        public AppIconFetcher(Context context, ApplicationInfo appInfo) {
            this.appInfo = appInfo;
            // The PackageManager is taken once, when the fetcher is built, and reused by loadData.
            packageManager = context.getPackageManager();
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
         * Nothing to release or interrupt, because loadData finishes its work before returning.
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
                Drawable d = appInfo.loadIcon(packageManager);
                // A null icon is reported as a NullPointerException failure, so the request ends
                // in a failure rather than in null data.
                if (d != null) {
                    callback.onDataReady(d);
                } else {
                    callback.onLoadFailed(new NullPointerException("loaded icon is null"));
                }
            } catch (Exception e) {
                // Any exception thrown while loading is reported to Glide as a load failure
                // instead of propagating.
                callback.onLoadFailed(e);
            }

        }
    }
}
