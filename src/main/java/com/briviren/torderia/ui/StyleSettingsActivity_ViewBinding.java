package com.briviren.torderia.ui;

import android.view.View;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.b;
import f.b.c_2;

import app.ui.display.DensityUtils;

public class StyleSettingsActivity_ViewBinding implements Unbinder {
    public StyleSettingsActivity target;
    public View left_icon;
    public View right_icon;

    public StyleSettingsActivity_ViewBinding(final StyleSettingsActivity target, View source) {
        this.target = target;
        View view;
        view = c_2.b(source, R.id.left_icon, "method 'onLeftIconClick'");
        left_icon = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                // Left and right arrows pass opposite signs of the same 100 dp distance, converted
                // to pixels for the screen density.
                target.recyclerView.o0(-DensityUtils.dpToPxInt(100), 0);
            }
        });
        view = c_2.b(source, R.id.right_icon, "method 'onRightIconClick'");
        right_icon = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.recyclerView.o0(DensityUtils.dpToPxInt(100), 0);
            }
        });
    }
}
