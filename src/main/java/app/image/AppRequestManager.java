package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Hands out AppRequestBuilder instances and keeps its stored options as AppRequestOptions.
 */
public class AppRequestManager extends RequestManager {
    public AppRequestManager( Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    public AppRequestBuilder<Drawable> loadString(String s) {
        return asDrawable().load(s);
    }

    public AppRequestBuilder<Drawable> loadObject(Object o) {
        return asDrawable().load(o);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Options of any other class, including null, are first merged into a new AppRequestOptions
     * through apply.
     */
    @Override
    protected synchronized void setRequestOptions(RequestOptions options) {
        if(options instanceof AppRequestOptions){
            super.setRequestOptions(options);
        }else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }
    /**
     * Every builder this manager creates is an AppRequestBuilder, built from the fields glide and context.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resClass) {
        return new AppRequestBuilder<>(glide, this, resClass, context);
    }

    /**
     * These loads go through asDrawable, so they return the builder subclass.
     */
    @Override
    public AppRequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    @Override
    public AppRequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }
}
