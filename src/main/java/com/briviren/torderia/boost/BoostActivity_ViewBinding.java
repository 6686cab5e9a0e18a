/*
 * Binds BoostActivity's views. The constructor finds the root, toolbar and result layout under
 * source and assigns them to the activity's fields, failing with the given description if a view
 * is missing or of the wrong type. unbind nulls those fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.briviren.torderia.boost;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.boost.widget.BoostResultLayout;
import com.briviren.torderia.cn.R;

public class BoostActivity_ViewBinding implements Unbinder {
    public BoostActivity target;

    public BoostActivity_ViewBinding(BoostActivity target, View source) {
        this.target = target;
        target.mBootAnimView = Utils.findRequiredViewAsType(source, R.id.boost, "field 'mBootAnimView'", BoostResultLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
        target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    }

    @Override
    public void unbind() {
        BoostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mBootAnimView = null;
        target.mToolBar = null;
        target.mRootView = null;
    }
}
