package com.briviren.lib.common.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pager: androidx ViewPager, plus i_2, a page listener whose c(int) is called when a page
 * becomes selected.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class i_2 extends SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            c(position);
        }

        public void c(int position) {
        }
    }
}
