package ui.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import h.e.a.n.p;
import h.e.a.n.w.n_2;
import h.e.a.n.w.o_2;
import h.e.a.n.w.r;

/**
 * ComponentName 转化为对应图标,效果等同于 packageManager.getActivityIcon(componentName)
 *
 */
public class ComponentIconLoader implements n_2<ComponentName, Drawable> {

    public Context context;

    public ComponentIconLoader(Context context) {
        this.context = context;
    }

    /**
     * The ComponentName itself goes into the key, and loading the icon is left to
     * ComponentIconFetcher.
     */
    @Override
    public n_2.a_2<Drawable> a(ComponentName source, int width, int height, p options) {
        return new n_2.a_2<>(new h.e.a.s.b(source), new ComponentIconFetcher(context, source));
    }

    /**
     * Accepts every ComponentName, whether or not such a component exists.
     */
    @Override
    public boolean b(ComponentName source) {
        return true;
    }

    public static class ComponentIconLoaderFactory implements o_2<ComponentName, Drawable> {
        public Context context;

        public ComponentIconLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public n_2<ComponentName, Drawable> b(r multiFactory) {
            return new ComponentIconLoader(context);
        }
    }

    public static class ComponentIconFetcher implements h.e.a.n.u.d_2<Drawable> {
        public ComponentName componentName;
        public PackageManager packageManager;

        public ComponentIconFetcher(Context context, ComponentName componentName) {
            this.componentName = componentName;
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
                // Loads synchronously. An unknown component makes getActivityIcon throw
                // NameNotFoundException, which the catch reports as an error. A null icon is
                // reported the same way.
                Drawable d = packageManager.getActivityIcon(componentName);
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
