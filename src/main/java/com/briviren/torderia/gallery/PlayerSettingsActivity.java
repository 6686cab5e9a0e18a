/*
 * Screen holding one auto play switch: onCreate shows the current state from
 * RecordSettings.isAutoPlayEnabled(), and each tap on the row stores the opposite boolean under
 * "sr_player_auto_play" and sets the switch to match.
 */
package com.briviren.torderia.gallery;

import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.lifecycle.SettingsBaseActivity;
import app.settings.AppSettings;
import app.screenrecord.recorder.RecordSettings;

public class PlayerSettingsActivity extends SettingsBaseActivity {
    @BindView(R.id.auto_play_switch)
    public CompoundButton mAutoPlaySwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_player_settings);
        // Must run after setContentView, since binding looks the switch up in the inflated layout;
        // called earlier, mAutoPlaySwitch would stay null.
        ButterKnife.bind(this);
        mAutoPlaySwitch.setChecked(RecordSettings.isAutoPlayEnabled());
    }

    // Toggles auto play; called from the view binding's click listener
    void onAutoPlayLayoutClick() {
        if (RecordSettings.isAutoPlayEnabled()) {
            AppSettings.putBooleanSetting("sr_player_auto_play", false);
            mAutoPlaySwitch.setChecked(false);
        } else {
            AppSettings.putBooleanSetting("sr_player_auto_play", true);
            mAutoPlaySwitch.setChecked(true);
        }
    }

}
