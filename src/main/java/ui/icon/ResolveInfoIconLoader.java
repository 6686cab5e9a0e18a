/*
 * Glide model loader that turns a ResolveInfo, as returned by intent queries, into its icon
 * Drawable. The factory gives each loader its Context. The loader keys requests on the ResolveInfo
 * object and builds a ResolveInfoIconFetcher. The fetcher calls loadIcon with the PackageManager
 * synchronously and delivers the Drawable or a failure to Glide's callback.
 */
package ui.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
 * ResolveInfo 转化为对应图标,效果等同于 resolveInfo.loadIcon(packageManager)
 *
 */
public class ResolveInfoIconLoader implements ModelLoader<ResolveInfo, Drawable> {
    public Context context;

    public ResolveInfoIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader.LoadData<Drawable> buildLoadData(ResolveInfo source, int width, int height, Options options) {
        // ObjectKey keys the cache on the ResolveInfo object's own equality.
        return new ModelLoader.LoadData<>(new ObjectKey(source), new ResolveInfoIconFetcher(context, source));
    }

    @Override
    public boolean handles(ResolveInfo source) {
        // Every ResolveInfo is accepted.
        return true;
    }

    public static class ResolveInfoIconLoaderFactory implements ModelLoaderFactory<ResolveInfo, Drawable> {
        public Context context;

        public ResolveInfoIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<ResolveInfo, Drawable> build(MultiModelLoaderFactory multiFactory) {
            return new ResolveInfoIconLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public static class ResolveInfoIconFetcher implements DataFetcher<Drawable> {
        public ResolveInfo resolveInfo;
        public PackageManager packageManager;

        public ResolveInfoIconFetcher(Context context, ResolveInfo source) {
            this.resolveInfo = source;
            // The PackageManager is fetched once per fetcher and reused by loadData.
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
         * Nothing to free or interrupt, because loadData completes before returning.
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
                // The icon comes from the ResolveInfo's own entry through the PackageManager; any
                // exception is caught below and reported as a failure.
                Drawable d = resolveInfo.loadIcon(packageManager);
                if (d != null) {
                    callback.onDataReady(d);
                } else {
                    // A null icon is turned into an explicit failure so Glide never receives null
                    // data.
                    callback.onLoadFailed(new NullPointerException("loaded icon is null"));
                }
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }

        }
    }
}
