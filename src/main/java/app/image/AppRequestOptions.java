package app.image;

import h.e.a.n.o_2;
import h.e.a.n.t;
import h.e.a.n.v.k_2;
import h.e.a.n.x.c.m_2;
import h.e.a.r.a_2;
import h.e.a.r.f_2;

/**
 * Overrides that cast each inherited result to this class. A cast fails at runtime if the
 * superclass returns an instance of another class.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    @Override
    public a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public a_2 c_5() {
        return (AppRequestOptions) super.c_5();
    }

    @Override
    public a_2 d(Class resClass) {

        return (AppRequestOptions) super.d(resClass);
    }

    @Override
    public a_2 e(k_2 cacheStrategy) {
        return (AppRequestOptions) super.e(cacheStrategy);
    }

    @Override
    public a_2 f(m_2 downsampleStrategy) {
        return (AppRequestOptions) super.f(downsampleStrategy);
    }

    @Override
    public a_2 g() {
        return (AppRequestOptions) super.g();
    }

    /**
     * Sets t and returns this same instance, without going through the superclass.
     */
    @Override
    public a_2 i() {
        t = true;
        return this;
    }

    @Override
    public a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public a_2 n(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.n(overrideWidth, overrideHeight);

    }

    @Override
    public a_2 o(int placeholderResId) {
        return (AppRequestOptions) super.o(placeholderResId);
    }

    @Override
    public a_2 p(h.e.a.f_2 priority) {
        return (AppRequestOptions) super.p(priority);
    }

    @Override
    public a_2 r(o_2 option, Object value) {
        return (AppRequestOptions) super.r(option, value);
    }

    @Override
    public a_2 s(h.e.a.n.m_2 transformation) {
        return (AppRequestOptions) super.s(transformation);
    }

    @Override
    public a_2 t(boolean skipMemoryCache) {
        return (AppRequestOptions) super.t(skipMemoryCache);
    }

    /**
     * Forwards to v with true as the second argument, not to super.u.
     */
    @Override
    public a_2 u(t transformation) {
        return (AppRequestOptions) v(transformation, true );
    }


    @Override
    public a_2 y(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.y(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestOptions a(a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }


    /**
     * Cloning delegates to c_5, not Object.clone, so the copy is whatever c_5 returns.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (AppRequestOptions) super.c_5();
    }
}
