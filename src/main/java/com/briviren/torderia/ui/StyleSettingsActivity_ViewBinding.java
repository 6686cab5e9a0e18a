/*
 * Connects the two arrow buttons of the style screen to scroll the swatch list 100dp left or
 * right, following the shape ButterKnife uses for bindings. The handlers read target.recyclerView
 * at click time, so they still work although onCreate assigns that field after ButterKnife.bind.
 * unbind detaches both listeners and may be called only once.
 */
package com.briviren.torderia.ui;

import android.view.View;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.ui.display.DensityUtils;

public class StyleSettingsActivity_ViewBinding implements Unbinder {
    public StyleSettingsActivity target;
    public View left_icon;
    public View right_icon;

    public StyleSettingsActivity_ViewBinding(final StyleSettingsActivity target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.left_icon, "method 'onLeftIconClick'");
        left_icon = view;
        // ButterKnife's debouncing listener suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recyclerView.smoothScrollBy(-DensityUtils.dpToPxInt(100), 0);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_icon, "method 'onRightIconClick'");
        right_icon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.recyclerView.smoothScrollBy(DensityUtils.dpToPxInt(100), 0);
            }
        });
    }

    @Override
    public void unbind() {
        StyleSettingsActivity target = this.target;
        // A second unbind fails at once instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        left_icon.setOnClickListener(null);
        left_icon = null;
        right_icon.setOnClickListener(null);
        right_icon = null;
    }
}
