package ui.icon;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import h.e.a.n.p;
import h.e.a.n.w.n_2;
import h.e.a.n.w.o_2;
import h.e.a.n.w.r;

/**
 * 直接返回传入的渐变色图片
 *
 */
public class GradientDrawableLoader implements n_2<GradientDrawable, Drawable> {
    /**
     * No context is needed, because the source drawable is itself the result.
     */
    @Override
    public n_2.a_2<Drawable> a(GradientDrawable source, int width, int height, p options) {
        return new n_2.a_2<>(new h.e.a.s.b(source), new GradientDrawableFetcher(source));
    }

    /**
     * Accepts every GradientDrawable.
     */
    @Override
    public boolean b(GradientDrawable source) {
        return true;
    }

    public static class GradientDrawableLoaderFactory implements o_2<GradientDrawable, Drawable> {
        public GradientDrawableLoaderFactory() {
        }

        @Override
        public n_2<GradientDrawable, Drawable> b(r multiFactory) {
            return new GradientDrawableLoader();
        }
    }

    public static class GradientDrawableFetcher implements h.e.a.n.u.d_2<Drawable> {
        public Drawable drawable;

        public GradientDrawableFetcher(GradientDrawable source) {
            drawable = source;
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
            // Delivers the very instance it was given, without copying or loading anything, and
            // never reports an error.
            callback.d(drawable);
        }
    }
}
