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
    public void registerComponents(Context context, Glide glide, Registry hf) {
        hf.append(ResolveInfo.class, Drawable.class, new ResolveInfoIconLoader.ResolveInfoIconLoaderFactory(context));
        hf.append(ApplicationInfo.class, Drawable.class, new AppIconLoader.AppIconLoaderFactory(context));
        hf.append(String.class, Drawable.class, new PackageIconLoader.PackageIconLoaderFactory(context));
        hf.append(String.class, ByteBuffer.class, new AlbumArtLoader.AlbumArtLoaderFactory());
        hf.append(GradientDrawable.class, Drawable.class, new GradientDrawableLoader.GradientDrawableLoaderFactory());
        hf.append(ComponentName.class, Drawable.class, new ComponentIconLoader.ComponentIconLoaderFactory(context));
    }
}
