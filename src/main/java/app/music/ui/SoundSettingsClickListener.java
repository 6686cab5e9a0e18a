/*
 * Dialog click listener that opens the system sound settings screen through IntentUtils with the
 * fragment's context, on the positive button only; other buttons do nothing here.
 */
package app.music.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.briviren.torderia.music.BaseSongsFragment;

import app.ui.display.IntentUtils;

public class SoundSettingsClickListener implements DialogInterface.OnClickListener {
    public final BaseSongsFragment fragment;

    public SoundSettingsClickListener(BaseSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            IntentUtils.startIntent(fragment.getContext(), new Intent(Settings.ACTION_SOUND_SETTINGS));
        }
    }
};
