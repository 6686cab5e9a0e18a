/*
 * Binds the settings activity's switch and mode label, and attaches debounced click handlers to
 * two rows. One row toggles PageStore entry 1 and mirrors the new state on the switch. The other
 * row shows a single-choice dialog of modes. The constructor sets the target, the two row views
 * and the activity fields, and unbind clears all of them; unbind may run only once.
 */
package com.briviren.torderia.galtalix;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.util.AppUtils;
import app.page.PageStore;
import app.galtalix.ModeChooseListener;
import app.core.main.smartlaunch.ModeNames;
import app.galtalix.GaltaLixPrefs;
import app.dialog.AlertDialogParams;

import java.util.Arrays;

/**
 * Wires the switch, mode label and the two clickable rows of GaltaLixSettingsActivity; unbind
 * clears all of them.
 */
public class GaltaLixSettingsActivity_ViewBinding implements Unbinder {
    @Override
    public final void unbind() {
        // A null target means unbind has already run, so a second call throws instead of silently
        // passing.
        GaltaLixSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSmartSwitch = null;
        target.mModeView = null;
        // Listeners are removed before the row references are dropped, because the anonymous
        // handlers capture the target activity.
        this.pageSettingsLayout.setOnClickListener(null);
        this.pageSettingsLayout = null;
        this.modeLayout.setOnClickListener(null);
        this.modeLayout = null;
    }

    public View pageSettingsLayout;
    public View modeLayout;
    public GaltaLixSettingsActivity target;

    public GaltaLixSettingsActivity_ViewBinding(final GaltaLixSettingsActivity target,
                                                   View source) {
        this.target = target;
        target.mSmartSwitch = Utils.findRequiredViewAsType(source, R.id.galtalix_switch, "field 'mSmartSwitch'", Switch.class);
        target.mModeView = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mModeView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_page_settings, "method 'onSwitchLayoutClick'");
        pageSettingsLayout = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a fast
        // double tap toggles only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSwitchLayoutClick();
            }

            void onSwitchLayoutClick() {
                GaltaLixSettingsActivity self = target;
                // Each click reads the stored state rather than the switch, so the switch is
                // brought back in line with PageStore even if the two differed.
                if (PageStore.isEnabled(1)) {
                    PageStore.setEnabled(1, false);
                    self.mSmartSwitch.setChecked(false);
                } else {
                    PageStore.setEnabled(1, true);
                    self.mSmartSwitch.setChecked(true);
                }
            }

        });
        view = Utils.findRequiredView(source, R.id.layout_mode, "method 'onModeLayoutClick'");
        modeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onModeLayoutClick();
            }

            void onModeLayoutClick() {

                GaltaLixSettingsActivity self = target;

                int mode = GaltaLixPrefs.getMode();
                // binarySearch needs ModeNames.values sorted ascending. A mode that is not in the
                // array gives a negative index, and that index is passed on as checkedItem.
                int checkedItem = Arrays.binarySearch(ModeNames.values, mode);
                ModeChooseListener listener = new ModeChooseListener(self);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = self.getString(R.string.smart_launch_mode);
                // Labels are built once, index for index with ModeNames.values, and cached in the
                // static array so later clicks reuse them.
                if (ModeNames.labels == null) {
                    ModeNames.labels = new String[ModeNames.values.length];
                    for (int i = 0; i < ModeNames.labels.length; i++) {
                        ModeNames.labels[i] = ModeNames.getLabel(self, ModeNames.values[i]);
                    }
                }
                builder.items = ModeNames.labels;
                builder.checkedItem = checkedItem;
                builder.listener = listener;
                builder.negativeText = self.getString(android.R.string.cancel);
                AppUtils.showListDialog(self, builder.build());
            }
        });

    }
}
