package ui.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import h.e.a.n.p;
import h.e.a.n.w.n_2;
import h.e.a.n.w.o_2;
import h.e.a.n.w.r;

/**
 * ApplicationInfo 转化为对应图标,效果等同于 packageManager.getApplicationIcon(applicationInfo)
 *
 */
public class AppIconLoader implements n_2<ApplicationInfo, Drawable> {

    public Context context;

    public AppIconLoader(Context context) {
        this.context = context;
    }

    /**
     * The ApplicationInfo object itself goes into the key, and loading the icon is left to
     * AppIconFetcher.
     */
    @Override
    public n_2.a_2<Drawable> a(ApplicationInfo source, int width, int height, p options) {
        return new n_2.a_2<>(new h.e.a.s.b(source), new AppIconFetcher(context, source));
    }

    /**
     * Accepts every ApplicationInfo, with no check on its contents.
     */
    @Override
    public boolean b(ApplicationInfo source) {
        return true;
    }

    public static class AppIconLoaderFactory implements o_2<ApplicationInfo, Drawable> {
        public Context context;

        public AppIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<ApplicationInfo, Drawable> b(r multiFactory) {
            return new AppIconLoader(context);
        }
    }

    public static class AppIconFetcher implements h.e.a.n.u.d_2<Drawable> {
        public ApplicationInfo appInfo;
        public PackageManager packageManager;

        public AppIconFetcher(Context context, ApplicationInfo appInfo) {
            this.appInfo = appInfo;
            packageManager = context.getPackageManager();
        }

        @Override
        public Class<Drawable> a() {
            return Drawable.class;
        }

        @Override
        public h.e.a.n.a_2 e() {
            return h.e.a.n.a_2.LOCAL;
        }

        @Override
        public void b() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void f(h.e.a.f_2 priority, h.e.a.n.u.d_2.a_2<? super Drawable> callback) {
            try {
                // Loads synchronously on the calling thread. A null icon is reported as an error
                // rather than delivered, and any exception raised while loading takes the same
                // error path.
                Drawable d = appInfo.loadIcon(packageManager);
                if (d != null) {
                    callback.d(d);
                } else {
                    callback.c(new NullPointerException("loaded icon is null"));
                }
            } catch (Exception e) {
                callback.c(e);
            }

        }
    }
}
