/*
 * A final subclass of Glide's RequestOptions whose overrides only narrow the return type, so
 * option chains stay typed as AppRequestOptions. AppRequestManager.setRequestOptions stores
 * options of this class as they are, and merges any other options into a new instance through
 * apply. Each override casts the result of the superclass call instead of returning this. After
 * autoClone, a setter may return a copy rather than this instance.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions autoClone() {
        // autoClone also locks these options, so each later setter makes a copy and changes the
        // copy.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions clone() {
        // The cast holds because cloning keeps the runtime class.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> resClass) {

        return (AppRequestOptions) super.decode(resClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    /**
     * Locks these options and returns this same instance.
     */
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions override(int overrideWidth, int overrideHeight) {
        // Both sizes are in pixels.
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);

    }

    @Override
    public AppRequestOptions placeholder(int placeholderResId) {
        return (AppRequestOptions) super.placeholder(placeholderResId);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        // The type parameter Y ties the value's type to the option's type.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key transformation) {
        // The key becomes the signature that is mixed into the cache key.
        return (AppRequestOptions) super.signature(transformation);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * A required transformation (super.transform applies it with isRequired true).
     */
    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }


    @Override
    public AppRequestOptions useAnimationPool(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.useAnimationPool(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> other) {
        // Copies into these options every setting that other has explicitly set, replacing the
        // same settings here. AppRequestManager calls this on a fresh instance.
        return (AppRequestOptions) super.apply(other);
    }

}
