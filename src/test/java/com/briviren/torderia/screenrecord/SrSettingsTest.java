/*
 * Robolectric test that opens the recording settings from the recording list's menu, changes
 * bitrate, frame rate and shake-to-stop, and then checks both the stored RecordSettings and the
 * VideoConfig that RecorderFactory builds from them. The choose helper taps a settings row and
 * then a row of the dialog that row opens.
 */
package com.briviren.torderia.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.SrSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.lifecycle.PrefsStore;
import app.screenrecord.config.VideoConfig;
import app.screenrecord.recorder.RecordSettings;
import app.screenrecord.recorder.RecorderFactory;

/** Recording settings: opened from the recording list menu; chosen values are stored and used by the recorder config. */
@RunWith(RobolectricTestRunner.class)
public class SrSettingsTest {

    /**
     * Clicks the row, then item index item in the newest AlertDialog, then idles so the choice is
     * stored before returning.
     */
    private static void choose(SrSettingsActivity activity, int row, int item) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenBitrateFpsAndShakeStopAreStoredAndUsed() {
        // Prefs are held statically, so they are cleared first to start from the default values.
        PrefsStore.prefs.edit().clear().commit();
        SrListActivity list = Robolectric.buildActivity(SrListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.settings);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SrSettingsActivity.class.getName(), open.getComponent().getClassName());
        // Built from the intent the menu produced, so the settings activity gets exactly what the
        // list sent.
        SrSettingsActivity activity = Robolectric.buildActivity(SrSettingsActivity.class, open).setup().get();

        choose(activity, R.id.video_bitrate_layout, 2);       // 1.5 Mbps
        choose(activity, R.id.video_frame_rate_layout, 7);    // 60 FPS
        // Shake-to-stop is a toggle row with no dialog.
        activity.findViewById(R.id.shake_stop_sr_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The bitrate is stored as a float in Mbps.
        assertEquals(1.5f, RecordSettings.getVideoBitrate(), 0f);
        assertEquals(60, RecordSettings.getVideoFrameRate());
        assertTrue(RecordSettings.isShakeStopEnabled());
        assertTrue(activity.mShakeStopSrSwitch.isChecked());
        VideoConfig config = RecorderFactory.createVideoConfig();
        // 1.5 × 1048576 = 1572864, so the config converts Mbps to bits per second using 1024 ×
        // 1024.
        assertEquals(1572864, config.bitRate);
        assertEquals(60, config.frameRate);
    }
}
