/*
 * A page-change listener that also accepts a pager to attach to and another page-change listener.
 */
package app.ui.pager.listener;

import com.briviren.lib.common.viewpager.ViewPager;

/**
 * ViewPager指示器
 */
public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
