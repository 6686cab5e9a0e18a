/*
 * A view pager sized to 86% of the screen width and to the height of its tallest child. The cached
 * width is refreshed on configuration changes.
 */
package com.briviren.torderia.screenshot;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.briviren.lib.common.viewpager.ViewPager;

import app.ui.display.ScreenUtils;

public class CapSharePager extends ViewPager {
    public int screenWidth;

    public CapSharePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen width, so the cached value is refreshed before the next
        // measure.
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first super call lets the pager set up its pages, so the loop sees them. Each child
        // is then measured at the fixed width with unbounded height. Example: a 1080 px wide
        // screen gives Math.round(928.8) = 929 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = null;
        int height = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.round(screenWidth * 0.86f),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }
        // With no children, or only zero-height ones, the incoming height spec is kept unchanged.
        if (height != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(Math.round(screenWidth * 0.86f),
                        MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
