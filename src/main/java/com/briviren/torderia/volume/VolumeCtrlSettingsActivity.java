/*
 * Shows the current volume-control settings. onCreate inflates the layout, binds the views, then
 * fills each row from VolumeSettings: the stream type label and icon, the dialog type label, the
 * sound and new-style switches, and the mute type label. Clicks on the rows are handled by the
 * companion binding class, which reads the same settings and writes back into these public fields.
 * The mute type row is hidden below API level 23.
 */
package com.briviren.torderia.volume;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.volume.MuteTypeValues;
import app.core.touch.volume.VolumeDlgValues;
import app.core.touch.volume.VolumeSettings;
import app.core.touch.volume.VolumeTypeValues;

public class VolumeCtrlSettingsActivity extends SettingsBaseActivity {
    @BindView(R.id.volume_type)
    public TextView mTypeView;
    @BindView(R.id.layout_mute_type)
    public View mMuteTypeLayout;
    @BindView(R.id.mute_type)
    public TextView mMuteTypeView;
    @BindView(R.id.volume_dlg)
    public TextView mDlgView;
    @BindView(R.id.type_icon)
    public ImageView mTypeIconView;
    @BindView(R.id.switch_sound)
    public CompoundButton mSoundSwitch;
    @BindView(R.id.switch_newstyle)
    public CompoundButton mNewStyleSwitch;

    /**
     * Only types 1 and 2 change the icon. Any other value leaves whatever icon the layout or an
     * earlier call already set.
     */
    public final void updateTypeIcon(int volumeType) {
        if (volumeType == 1) {
            mTypeIconView.setImageResource(R.drawable.ic_music);
        } else if (volumeType == 2) {
            mTypeIconView.setImageResource(R.drawable.ic_auto);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_volume_ctrl_setting);
        // Binding must come after setContentView so the views exist. Every view field below stays
        // null until this call.
        ButterKnife.bind(this);
        int volumeType = VolumeSettings.getVolumeType();
        mTypeView.setText(VolumeTypeValues.label(this, volumeType));
        updateTypeIcon(volumeType);
        mDlgView.setText(VolumeDlgValues.label(this, VolumeSettings.getDlgType()));
        mSoundSwitch.setChecked(VolumeSettings.isSoundEnabled());
        mNewStyleSwitch.setChecked(VolumeSettings.isNewStyleEnabled());
        int muteType = VolumeSettings.getMuteType();
        TextView textView = this.mMuteTypeView;
        // A result of -1 means the stored mute type has no entry in MuteTypeValues. That case
        // shows empty text instead of indexing LABELS with -1.
        int indexOf = MuteTypeValues.indexOf(muteType);
        if (indexOf != -1) {
            textView.setText(MuteTypeValues.LABELS[indexOf]);
        } else {
            textView.setText("");
        }
        // The mute type row stays visible only on API level 23 and above. Its click handler still
        // exists, but the hidden row cannot be tapped.
        if (Build.VERSION.SDK_INT < 23) {
            mMuteTypeLayout.setVisibility(View.GONE);
        }
    }
}
