package ui.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.factory.c_2;
import app.factory.h_2;
import h.e.a.p.d_2;

import java.nio.ByteBuffer;

/**
 * 注册图标加载支持
 *
 */
public class IconGlideModule extends d_2 {
    @Override
    public void b(Context context, c_2 glide, h_2 hf) {
        hf.g(ResolveInfo.class, Drawable.class, new ResolveInfoIconLoader.ResolveInfoIconLoaderFactory(context));
        hf.g(ApplicationInfo.class, Drawable.class, new AppIconLoader.AppIconLoaderFactory(context));
        hf.g(String.class, Drawable.class, new PackageIconLoader.PackageIconLoaderFactory(context));
        hf.g(String.class, ByteBuffer.class, new AlbumArtLoader.AlbumArtLoaderFactory());
        hf.g(GradientDrawable.class, Drawable.class, new GradientDrawableLoader.GradientDrawableLoaderFactory());
        hf.g(ComponentName.class, Drawable.class, new ComponentIconLoader.ComponentIconLoaderFactory(context));
    }
}
