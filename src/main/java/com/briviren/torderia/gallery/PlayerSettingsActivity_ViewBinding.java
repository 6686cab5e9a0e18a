/*
 * Binds PlayerSettingsActivity to its layout: the constructor stores the auto play switch in the
 * activity's field and puts a debounced click listener on the auto play row that calls
 * onAutoPlayLayoutClick. unbind undoes both and may run only once, because it clears target and
 * throws on a second call.
 */
package com.briviren.torderia.gallery;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayerSettingsActivity_ViewBinding implements Unbinder {
    public PlayerSettingsActivity target;

    public View autoPlayLayoutView;

    public PlayerSettingsActivity_ViewBinding(final PlayerSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mAutoPlaySwitch = Utils.findRequiredViewAsType(source, R.id.auto_play_switch, "field 'mAutoPlaySwitch'", CompoundButton.class);
        view = Utils.findRequiredView(source, R.id.layout_autoplay, "method 'onAutoPlayLayoutClick'");
        autoPlayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAutoPlayLayoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        PlayerSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAutoPlaySwitch = null;

        // Clearing the listener drops the row view's reference to the anonymous class that holds
        // the activity.
        autoPlayLayoutView.setOnClickListener(null);
        autoPlayLayoutView = null;
    }
}
