/*
 * Glide model loader that resolves a ComponentName to the icon of the activity it names.
 * IconGlideModule registers the factory, which passes its Context to each loader. The loader keys
 * each request on the ComponentName and creates a ComponentIconFetcher. The fetcher asks the
 * PackageManager for the activity icon synchronously and reports either the Drawable or a failure.
 */
package ui.icon;

import android.content.ComponentName;
import android.content.Context;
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
 * ComponentName 转化为对应图标,效果等同于 packageManager.getActivityIcon(componentName)
 *
 */
public class ComponentIconLoader implements ModelLoader<ComponentName, Drawable> {

    public Context context;

    public ComponentIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader.LoadData<Drawable> buildLoadData(ComponentName source, int width, int height, Options options) {
        // ObjectKey keys the cache on the ComponentName, so requests naming the same package and
        // class share a cached icon.
        return new ModelLoader.LoadData<>(new ObjectKey(source), new ComponentIconFetcher(context, source));
    }

    @Override
    public boolean handles(ComponentName source) {
        // Every ComponentName is accepted.
        return true;
    }

    public static class ComponentIconLoaderFactory implements ModelLoaderFactory<ComponentName, Drawable> {
        public Context context;

        public ComponentIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<ComponentName, Drawable> build(MultiModelLoaderFactory multiFactory) {
            return new ComponentIconLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public static class ComponentIconFetcher implements DataFetcher<Drawable> {
        public ComponentName componentName;
        public PackageManager packageManager;

        public ComponentIconFetcher(Context context, ComponentName componentName) {
            this.componentName = componentName;
            // The PackageManager is looked up once per fetcher and reused in loadData.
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
         * Nothing to free or stop, since loadData completes before returning.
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
                // getActivityIcon throws PackageManager.NameNotFoundException when no such
                // activity exists; the catch below turns that into a load failure.
                Drawable d = packageManager.getActivityIcon(componentName);
                if (d != null) {
                    callback.onDataReady(d);
                } else {
                    // A null icon becomes an explicit failure instead of null data.
                    callback.onLoadFailed(new NullPointerException("loaded icon is null"));
                }
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }

        }
    }
}
