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
 * 以 appicon:// 形式的图片路径得到预期应用图标图片<br>
 * 例如 appicon://com.tencent.mobileqq 则得到qq的icon图标<br>
 * 相当于使用了 packageManager.getApplicationIcon(packageName)
 *
 */
public class PackageIconLoader implements n_2<String, Drawable> {

    public Context context;

    public PackageIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public n_2.a_2<Drawable> a(String source, int width, int height, p options) {
        // The whole source string, prefix included, is passed to the key, so each package string
        // gets its own entry.
        return new n_2.a_2<>(new h.e.a.n.w.g_2(source), new PackageIconFetcher(context, source));
    }

    @Override
    public boolean b(String source) {
        return source == null ? false : source.startsWith("appicon://");
    }

    public static class PackageIconLoaderFactory implements o_2<String, Drawable> {
        public Context context;

        public PackageIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<String, Drawable> b(r multiFactory) {
            return new PackageIconLoader(context);
        }
    }

    public static class PackageIconFetcher implements h.e.a.n.u.d_2<Drawable> {
        public PackageManager packageManager;
        public String packageName;

        public PackageIconFetcher(Context context, String pkgName) {
            packageManager = context.getPackageManager();
            packageName = pkgName;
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
                String pkgName = packageName.substring(10/* appicon:// */);
                // Flags 0 requests no extra data. An uninstalled package throws
                // NameNotFoundException, which the catch reports as an error, as it does for a
                // null icon.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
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
