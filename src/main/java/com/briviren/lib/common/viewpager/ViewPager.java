package com.briviren.lib.common.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pager: androidx ViewPager, plus PageSelectedListener, a page listener whose onPageChosen(int) is called when a page
 * becomes selected.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class PageSelectedListener extends SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            onPageChosen(position);
        }

        public void onPageChosen(int position) {
        }
    }
}
