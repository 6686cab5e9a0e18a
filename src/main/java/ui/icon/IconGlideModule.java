/*
 * Registers the icon and album-art model loaders of this package with Glide, so Glide can load
 * from ResolveInfo, ApplicationInfo, ComponentName, GradientDrawable and prefixed strings.
 */
package ui.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

import java.nio.ByteBuffer;

/**
 * 注册图标加载支持
 *
 */
public class IconGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(ResolveInfo.class, Drawable.class, new ResolveInfoIconLoader.ResolveInfoIconLoaderFactory(context));
        registry.append(ApplicationInfo.class, Drawable.class, new AppIconLoader.AppIconLoaderFactory(context));
        registry.append(String.class, Drawable.class, new PackageIconLoader.PackageIconLoaderFactory(context));
        registry.append(String.class, ByteBuffer.class, new AlbumArtLoader.AlbumArtLoaderFactory());
        registry.append(GradientDrawable.class, Drawable.class, new GradientDrawableLoader.GradientDrawableLoaderFactory());
        registry.append(ComponentName.class, Drawable.class, new ComponentIconLoader.ComponentIconLoaderFactory(context));
    }
}
