package ui.icon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import h.e.a.n.p;
import h.e.a.n.w.n_2;
import h.e.a.n.w.o_2;
import h.e.a.n.w.r;

/**
 * ResolveInfo 转化为对应图标,效果等同于 resolveInfo.loadIcon(packageManager)
 *
 */
public class ResolveInfoIconLoader implements n_2<ResolveInfo, Drawable> {
    public Context context;

    public ResolveInfoIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public n_2.a_2<Drawable> a(ResolveInfo source, int width, int height, p options) {
        // The ResolveInfo object itself goes into the key, and loading the icon is left to
        // ResolveInfoIconFetcher.
        return new n_2.a_2<>(new h.e.a.s.b(source), new ResolveInfoIconFetcher(context, source));
    }

    /**
     * Accepts every ResolveInfo, with no check on its contents.
     */
    @Override
    public boolean b(ResolveInfo source) {
        return true;
    }

    public static class ResolveInfoIconLoaderFactory implements o_2<ResolveInfo, Drawable> {
        public Context context;

        public ResolveInfoIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<ResolveInfo, Drawable> b(r multiFactory) {
            return new ResolveInfoIconLoader(context);
        }
    }

    public static class ResolveInfoIconFetcher implements h.e.a.n.u.d_2<Drawable> {
        public ResolveInfo resolveInfo;
        public PackageManager packageManager;

        public ResolveInfoIconFetcher(Context context, ResolveInfo source) {
            this.resolveInfo = source;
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
                // rather than delivered, and any exception from loadIcon takes the same error
                // path.
                Drawable d = resolveInfo.loadIcon(packageManager);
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
