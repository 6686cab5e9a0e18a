/*
 * Wires the volume settings screen. The constructor first copies the required views from the
 * inflated layout into the activity's fields, then attaches debounced click listeners to the five
 * settings rows. The mute type, stream type and dialog type rows each build a single-choice dialog
 * from a values table, preselect the stored value, and pass selections to a listener built with
 * the activity. The sound and new-style rows read a flag from VolumeSettings, check their switch
 * to the opposite value and write that value through AppSettings. unbind clears only the activity
 * reference.
 */
package com.briviren.torderia.volume;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.dialog.AlertDialogParams;
import app.settings.AppSettings;
import app.util.AppUtils;
import app.volume.MuteTypeClickListener;
import app.volume.MuteTypeValues;
import app.volume.VolumeDlgClickListener;
import app.core.touch.volume.VolumeDlgValues;
import app.core.touch.volume.VolumeSettings;
import app.volume.VolumeTypeClickListener;
import app.core.touch.volume.VolumeTypeValues;

import java.util.Arrays;

public class VolumeCtrlSettingsActivity_ViewBinding implements Unbinder {
    public VolumeCtrlSettingsActivity target;

    /**
     * Row views that receive click listeners. The mute type row is also stored in the activity's
     * mMuteTypeLayout, so onCreate can hide it.
     */
    public View muteTypeLayoutView;
    public View newStyleLayoutView;
    public View soundLayoutView;
    public View typeLayoutView;
    public View dlgLayoutView;

    public VolumeCtrlSettingsActivity_ViewBinding(VolumeCtrlSettingsActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the id is missing or the view has another type.
        // The description string names the field in that error.
        target.mTypeView = Utils.findRequiredViewAsType(source, R.id.volume_type, "field 'mTypeView'", TextView.class);
        target.mMuteTypeView = Utils.findRequiredViewAsType(source, R.id.mute_type, "field 'mMuteTypeView'", TextView.class);
        target.mDlgView = Utils.findRequiredViewAsType(source, R.id.volume_dlg, "field 'mDlgView'", TextView.class);
        target.mTypeIconView = Utils.findRequiredViewAsType(source, R.id.type_icon, "field 'mTypeIconView'", ImageView.class);
        target.mSoundSwitch = Utils.findRequiredViewAsType(source, R.id.switch_sound, "field 'mSoundSwitch'", CompoundButton.class);
        target.mNewStyleSwitch = Utils.findRequiredViewAsType(source, R.id.switch_newstyle, "field 'mNewStyleSwitch'", CompoundButton.class);

        // The mute type row needs both a field on the activity and a click handler, so its
        // description names both.
        View view = Utils.findRequiredView(source, R.id.layout_mute_type, "field 'mMuteTypeLayout' and method 'onMuteTypeLayoutClick'");
        target.mMuteTypeLayout = view;
        muteTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This can be -1 when the stored mute type is not in the table. The value is
                // passed on unchanged as the checked item.
                int checkedIndex = MuteTypeValues.indexOf(VolumeSettings.getMuteType());
                MuteTypeClickListener listener = new MuteTypeClickListener(target);
                // LABELS holds string resource ids, resolved here to text. Item i therefore lines
                // up with entry i of MuteTypeValues, the same index that indexOf returns.
                String[] items = new String[MuteTypeValues.LABELS.length];
                for (int i = 0; i < MuteTypeValues.LABELS.length; i++) {
                    items[i] = target.getString(MuteTypeValues.LABELS[i]);
                }
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.toggle_mute);
                builder.items = items;
                builder.checkedItem = checkedIndex;
                builder.itemClickListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                AppUtils.showDialog(target, builder.build());
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_newstyle, "method 'onNewStyleLayoutClick'");
        newStyleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Flips the flag. If new style is stored as enabled, the switch is unchecked and
                // false is written under "volume_newstyle"; otherwise the switch is checked and
                // true is written.
                if (VolumeSettings.isNewStyleEnabled()) {
                    target.mNewStyleSwitch.setChecked(false);
                    AppSettings.putBoolean("volume_newstyle", false);
                } else {
                    target.mNewStyleSwitch.setChecked(true);
                    AppSettings.putBoolean("volume_newstyle", true);
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_sound, "method 'onSoundLayoutClick'");
        soundLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same flip as the new-style row, applied to the sound switch and the
                // "volume_sound" key.
                if (VolumeSettings.isSoundEnabled()) {
                    target.mSoundSwitch.setChecked(false);
                    AppSettings.putBoolean("volume_sound", false);
                } else {
                    target.mSoundSwitch.setChecked(true);
                    AppSettings.putBoolean("volume_sound", true);
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_volume_type, "method 'onTypeLayoutClick'");
        typeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int volumeType = VolumeSettings.getVolumeType();
                // binarySearch gives a correct index only when TYPES is sorted ascending. A stored
                // type that is missing yields a negative insertion result: in a two-entry array, a
                // value above both entries gives -3. That value goes straight into checkedItem.
                int checkedIndex = Arrays.binarySearch(VolumeTypeValues.TYPES, volumeType);
                VolumeTypeClickListener listener = new VolumeTypeClickListener(target);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.volume_stream);
                int length = VolumeTypeValues.TYPES.length;
                String[] items = new String[length];
                for (int i = 0; i < length; i++) {
                    // Labels are built in TYPES order, so dialog item i matches TYPES[i], the same
                    // index binarySearch returns.
                    items[i] = VolumeTypeValues.label(target, VolumeTypeValues.TYPES[i]);
                }
                builder.items = items;
                builder.checkedItem = checkedIndex;
                builder.itemClickListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                AppUtils.showDialog(target, builder.build());
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_volume_dlg, "method 'onDlgLayoutClick'");
        dlgLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                int dlgType = VolumeSettings.getDlgType();
                // Same lookup as the stream type row, so VolumeDlgValues.TYPES must also be sorted
                // ascending for the preselection to be right.
                int checkedIndex = Arrays.binarySearch(VolumeDlgValues.TYPES, dlgType);
                VolumeDlgClickListener listener = new VolumeDlgClickListener(target);
                AlertDialogParams.Builder builder = AlertDialogParams.builder();
                builder.title = target.getString(R.string.volume_dlg);
                int length = VolumeDlgValues.TYPES.length;
                String[] items = new String[length];
                for (int i = 0; i < length; i++) {
                    items[i] = VolumeDlgValues.label(target, VolumeDlgValues.TYPES[i]);
                }
                builder.items = items;
                builder.checkedItem = checkedIndex;
                builder.itemClickListener = listener;
                builder.negativeText = target.getString(android.R.string.cancel);
                AppUtils.showDialog(target, builder.build());
            }
        });
    }

    @Override
    public void unbind() {
        // Only the activity reference is dropped. The view fields on the activity and the row
        // listeners are left as they are.
        target = null;
    }
}
