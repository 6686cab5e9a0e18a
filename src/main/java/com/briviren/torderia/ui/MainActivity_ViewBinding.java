/*
 * Binds MainActivity's navigation RadioGroup: the constructor looks it up in the source view and
 * fails if it is missing, and unbind clears it.
 */
package com.briviren.torderia.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mNavGroup = Utils.findRequiredViewAsType(source, R.id.nav_group, "field 'mNavGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNavGroup = null;
    }
}
