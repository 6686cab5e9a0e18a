/*
 * Subclasses Glide's RequestBuilder so that each overridden chainable call returns the
 * AppRequestBuilder type, keeping a whole chain typed as this class. AppRequestManager creates
 * every builder it hands out through its as method. Option setters cast and return whatever
 * instance the superclass returns. The model, listener, thumbnail and transition setters call the
 * superclass and return this builder. A few extra methods are aliases of Glide setters under other
 * names.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The arguments go to RequestBuilder unchanged; AppRequestManager.as passes its glide, itself,
     * the resource class and its context.
     */
    public AppRequestBuilder( Glide glide,  RequestManager requestManager, Class<TranscodeType> transcodeClass,  Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // This cast, like the others below, holds only while the superclass returns this builder
        // or a copy of it.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Replaces the listeners with this one (super.listener clears them first), and returns this
     * same builder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    /**
     * Each model setter stores its argument as the model and marks it set, whatever the model type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> thumbnail(RequestBuilder<TranscodeType> transitionRequestBuilder) {
        // The thumbnail request is loaded alongside the main one.
        super.thumbnail(transitionRequestBuilder);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOption) {
        super.transition(transitionOption);
        return this;
    }


    @Override
    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object cloning keeps the runtime class, so the copy is an AppRequestBuilder and the cast
        // holds.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resClass) {

        // resClass selects the resource class to decode into.
        return (AppRequestBuilder<TranscodeType>) super.decode(resClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        // The strategy chooses which data, source or transformed, is written to the disk cache.
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }


    /**
     * A typed alias of diskCacheStrategy, so callers keep the generic builder type.
     */
    public AppRequestBuilder<TranscodeType> cacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        // The strategy decides how the image is scaled down while it is decoded.
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> fitCenter() {
        // Scales the image to fit inside the target size, keeping its aspect ratio.
        return (AppRequestBuilder<TranscodeType>) super.fitCenter();
    }


    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        // Optional transformations apply only to resource types that support them and are skipped
        // for the rest.
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // The width and height are in pixels and take the place of the target's own size.
        return (AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int placeholderResId) {
        // The resource is shown while the load runs.
        return (AppRequestBuilder<TranscodeType>) super.placeholder(placeholderResId);
    }

    /**
     * A typed alias of placeholder.
     */
    public AppRequestBuilder<TranscodeType> placeholderId(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }



    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // The type parameter Y ties the value's type to the option's type.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key transformation) {
        // The given key becomes the request signature, which is part of the cache key.
        return (AppRequestBuilder<TranscodeType>) super.signature(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        // true makes this request bypass the memory cache.
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    /**
     * A typed alias of skipMemoryCache.
     */
    public AppRequestBuilder<TranscodeType> withFlag(boolean b) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // The bitmap transformation is applied to the decoded image.
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }


    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean onlyRetrieveFromCache) {
        // The boolean goes to super.useAnimationPool unchanged.
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(onlyRetrieveFromCache);
    }



    /**
     * A typed alias of transition that returns this same builder.
     */
    public AppRequestBuilder<TranscodeType> transitionTo(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }
}
