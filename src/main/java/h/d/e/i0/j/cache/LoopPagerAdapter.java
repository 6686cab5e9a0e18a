package h.d.e.i0.j.cache;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import d.l.a.n_2;
import d.w.a.a_2;

/**
 * 实现如下功能特征:
 * 1、用于ViewPager加载数据
 * 2、实现无限循环列表
 * <p>
 * 注意：传进来的pagerAdapter不能为空(为了实现循环)
 */

public class LoopPagerAdapter extends a_2 {

    /**
     * When true, the first and last real pages are cached instead of destroyed.
     */
    public boolean loopEnabled;
    public a_2 delegate;
    public SparseArray<CachedItem> cachedItems = new SparseArray<>();

    public LoopPagerAdapter(a_2 pagerAdapter) {
        delegate = pagerAdapter;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Virtual positions 1 to realCount hold the real pages; 0 and realCount + 1 are the
        // wrap-around copies. With 3 real pages, left is 1 and right is 3.
        final int left = 1;
        final int right = getRealCount() + left - 1;
        // A delegate of type n_2 gets the virtual position unchanged.
        int realPosition = delegate instanceof n_2 ? position : toRealPosition(position);
        // items at the first and last virtual positions are kept instead of being destroyed
        if (this.loopEnabled && (position == left || position == right)) {
            cachedItems.put(position, new CachedItem(container, realPosition,
                    object));
        } else {
            delegate.a(container, realPosition, object);
        }
    }

    @Override
    public void b(ViewGroup container) {
        delegate.b(container);
    }

    @Override
    public int c() {
        // Two extra virtual pages, one before the first real page and one after the last.
        return delegate.c() + 2;
    }


    @Override
    public Object e(ViewGroup container, int position) {
        int realPosition = delegate instanceof n_2 ? position : toRealPosition(position);
        if (loopEnabled) {
            // A cached item is returned once and then dropped from the cache.
            CachedItem item = cachedItems.get(position);
            if (item != null) {
                cachedItems.remove(position);
                return item.item;
            }
        }
        return delegate.e(container, realPosition);
    }

    @Override
    public boolean f(View view, Object object) {
        return delegate.f(view, object);
    }

    @Override
    public void g() {
        // The cache is cleared before super.g runs, so no earlier item is reused after this call.
        cachedItems = new SparseArray<>();
        super.g();
    }

    @Override
    public void h(Parcelable parcelable, ClassLoader classLoader) {
        delegate.h(parcelable, classLoader);
    }

    @Override
    public Parcelable i() {
        return delegate.i();
    }

    @Override
    public void j(ViewGroup container, int position, Object object) {
        delegate.j(container, position, object);
    }

    @Override
    public void k(ViewGroup container) {
        delegate.k(container);
    }


    public int getRealCount() {
        return delegate.c();
    }

    /**
     * 将虚拟索引转换成实际的索引
     */
    public int toRealPosition(int position) {
        // An empty delegate maps every position to 0.
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // Java's % keeps the sign, so position 0 gives -1, which becomes the last index. With 3
        // pages, 0 maps to 2 and 4 maps to 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public static class CachedItem {
        public ViewGroup container;
        public Object item;

        /**
         * position is not stored.
         */
        public CachedItem(ViewGroup container, int position, Object item) {
            this.container = container;
            this.item = item;
        }
    }

}
