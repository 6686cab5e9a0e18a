/*
 * Glide model loader that passes a GradientDrawable model straight through as the loaded Drawable,
 * so Glide can handle in-memory gradients like any other source. No decoding or I/O takes place:
 * the fetcher returns the very instance it was given.
 */
package ui.icon;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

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
 * 直接返回传入的渐变色图片
 *
 */
public class GradientDrawableLoader implements ModelLoader<GradientDrawable, Drawable> {
    @Override
    public ModelLoader.LoadData<Drawable> buildLoadData(GradientDrawable source, int width, int height, Options options) {
        // The cache key is the GradientDrawable object itself through ObjectKey, so a cached
        // result is found again only for a model equal to this instance.
        return new ModelLoader.LoadData<>(new ObjectKey(source), new GradientDrawableFetcher(source));
    }

    @Override
    public boolean handles(GradientDrawable source) {
        // Every GradientDrawable is accepted.
        return true;
    }

    public static class GradientDrawableLoaderFactory implements ModelLoaderFactory<GradientDrawable, Drawable> {
        public GradientDrawableLoaderFactory() {
        }

        @Override
        public ModelLoader<GradientDrawable, Drawable> build(MultiModelLoaderFactory multiFactory) {
            return new GradientDrawableLoader();
        }

        @Override
        public void teardown() {
        }
    }

    public static class GradientDrawableFetcher implements DataFetcher<Drawable> {
        public Drawable drawable;

        public GradientDrawableFetcher(GradientDrawable source) {
            drawable = source;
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
         * Nothing to free or stop, since loadData returns its result at once.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super Drawable> callback) {
            // Hands back the same instance, so the caller and the target share one drawable and
            // its state.
            callback.onDataReady(drawable);
        }
    }
}
