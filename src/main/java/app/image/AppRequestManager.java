package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.factory.i_2;
import app.factory.j_2;
import h.e.a.o.h_2;
import h.e.a.o.m_2;
import h.e.a.r.f_2;

/**
 * Hands out AppRequestBuilder instances and keeps its stored options as AppRequestOptions.
 */
public class AppRequestManager extends j_2 {
    public AppRequestManager( h.e.a.c_2 componentOptions, h_2 lifecycle, m_2 treeNode, Context context) {
        super(componentOptions, lifecycle, treeNode, context);
    }

    public AppRequestBuilder<Drawable> loadString(String s) {
        return (AppRequestBuilder<Drawable>) m().K(s);
    }

    public AppRequestBuilder<Drawable> loadObject(Object o) {
        return (AppRequestBuilder<Drawable>) m().J(o);
    }

    @Override
    public i_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public i_2 m() {
        return (AppRequestBuilder) super.m();
    }

    /**
     * Options of any other class, including null, are first merged into a new AppRequestOptions
     * through a.
     */
    @Override
    public void t(f_2 options) {
        if(options instanceof AppRequestOptions){
            super.t(options);
        }else {
            super.t(new AppRequestOptions().a(options));
        }
    }
    /**
     * Every builder this manager creates is an AppRequestBuilder, built from the fields a and b.
     */
    @Override
    public i_2 f(Class resClass) {
        return new AppRequestBuilder<>(a, this, resClass, b);
    }

    /**
     * These loads go through m, so they return the builder subclass.
     */
    @Override
    public i_2 o(Uri uri) {
        return m().I(uri);
    }

    @Override
    public i_2 p(Object model) {
        return m().J(model);
    }

    @Override
    public i_2 q(String string) {
        return m().K(string);
    }
}
