package app.image;

import android.content.Context;
import android.net.Uri;

import app.factory.f_2;
import app.factory.i_2;
import app.factory.j_2;
import app.factory.k_2;
import h.e.a.n.o_2;
import h.e.a.n.t;
import h.e.a.n.x.c.m_2;
import h.e.a.r.a_2;
import h.e.a.r.e_2;

/**
 * A builder whose overrides cast inherited results to this class. The extra named methods return
 * the generic type, so chained calls keep TranscodeType.
 */
public class AppRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {

    public AppRequestBuilder( h.e.a.c_2 componentOptions,  j_2 renderer, Class<TranscodeType> transcodeClass,  Context context) {
        super(componentOptions, renderer, transcodeClass, context);
    }


    @Override
    public i_2 A_2(a_2 requestOptions) {
        return (AppRequestBuilder) super.A_2(requestOptions);
    }

    /**
     * Clears H before handing the listener to z, and returns this same builder.
     */
    @Override
    public i_2 H(e_2 requestListener) {
        this.H = null;
        z(requestListener);
        return this;
    }

    /**
     * Each model setter stores its argument in G and sets K to true, whatever the model type.
     */
    @Override
    public i_2 I(Uri uri) {
        this.G = uri;
        this.K = true;
        return this;
    }

    @Override
    public i_2 J(Object model) {
        this.G = model;
        this.K = true;
        return this;
    }

    @Override
    public i_2 K(String string) {
        this.G = string;
        this.K = true;
        return this;
    }

    @Override
    public i_2 M(i_2 transitionRequestBuilder) {
        this.I = transitionRequestBuilder;
        return this;
    }

    @Override
    public i_2 N(k_2 transitionOption) {
        super.N(transitionOption);
        return this;
    }


    @Override
    public i_2 z(e_2 requestListener) {
        super.z(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> c_5() {
        return (AppRequestBuilder<TranscodeType>) super.c_5();
    }

    @Override
    public a_2 d(Class resClass) {

        return (AppRequestBuilder) super.d(resClass);
    }

    @Override
    public a_2 e(h.e.a.n.v.k_2 cacheStrategy) {
        return (AppRequestBuilder) super.e(cacheStrategy);
    }


    /**
     * A typed alias of e, so callers keep the generic builder type.
     */
    public AppRequestBuilder<TranscodeType> cacheStrategy(h.e.a.n.v.k_2 path) {
        return (AppRequestBuilder<TranscodeType>) super.e(path);
    }

    @Override
    public a_2 f(m_2 downsampleStrategy) {
        return (AppRequestBuilder) super.f(downsampleStrategy);
    }

    @Override
    public a_2 g() {
        return (AppRequestBuilder) super.g();
    }


    @Override
    public a_2 j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public a_2 k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public a_2 l() {
        return (AppRequestBuilder) super.l();
    }

    @Override
    public a_2 n(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.n(overrideWidth, overrideHeight);
    }

    @Override
    public a_2 o(int placeholderResId) {
        return (AppRequestBuilder) super.o(placeholderResId);
    }

    /**
     * A typed alias of o.
     */
    public AppRequestBuilder<TranscodeType> placeholderId(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.o(placeholderId);
    }



    @Override
    public a_2 p(f_2 priority) {
        return (AppRequestBuilder) super.p(priority);
    }

    @Override
    public a_2 r(o_2 option, Object value) {
        return (AppRequestBuilder) super.r(option, value);
    }

    @Override
    public a_2 s(h.e.a.n.m_2 transformation) {
        return (AppRequestBuilder) super.s(transformation);
    }

    @Override
    public a_2 t(boolean b) {
        return (AppRequestBuilder) super.t(b);
    }

    /**
     * A typed alias of t.
     */
    public AppRequestBuilder<TranscodeType> withFlag(boolean b) {
        return (AppRequestBuilder<TranscodeType>) super.t(b);
    }

    @Override
    public a_2 u(t transformation) {
        return (AppRequestBuilder) v(transformation, true);
    }


    @Override
    public a_2 y(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder) super.y(onlyRetrieveFromCache);
    }


    /**
     * Delegates to A_2 rather than to super.a.
     */
    @Override
    public a_2 a(a_2 requestOptions) {
        return (AppRequestBuilder) super.A_2(requestOptions);
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return c_5();
    }


    /**
     * A typed alias of N that returns this same builder.
     */
    public AppRequestBuilder<TranscodeType> transitionTo(k_2<?, ? super TranscodeType> transitionOptions) {
        super.N(transitionOptions);
        return this;
    }
}
