/*
 * Covers VideoGalleryActivity's playback, deletion and player-settings page, and a view intent
 * from another app reaching PlayerActivity through SrPlayerWrapperActivity. Preferences are
 * cleared first, so the auto-play setting starts at its default. Each test writes one-byte video
 * files into the recording save folder, builds the activity from the intent that was sent, and
 * checks the current player's data, the files on disk and whether the activity is finishing.
 */
package com.briviren.torderia.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenrecord.PlayerActivity;
import com.briviren.torderia.screenrecord.SrPlayerWrapperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.lifecycle.PrefsStore;
import app.screenrecord.recorder.RecordSettings;

/** Video viewer with its player settings, opening a video from outside. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class VideoGalleryActivityTest {

    @Before
    public void clearPrefs() {
        PrefsStore.prefs.edit().clear().commit();
    }

    /**
     * Writes a one-byte file into the recording save folder and returns a VideoBean whose url is
     * its absolute path. The modification time is left as it is.
     */
    static MediaObject video(String name) throws Exception {
        File dir = new File(RecordSettings.getSaveDir());
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        MediaObject m = new VideoBean();
        m.url = f.getAbsolutePath();
        return m;
    }

    @Test
    public void viewerPlaysDeletesAndStoresAutoPlaySetting() throws Exception {
        ArrayList<MediaObject> items = new ArrayList<>();
        items.add(video("v1.mp4"));
        items.add(video("v2.mp4"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGalleryActivity.startWithItems(host, items, items.get(0));
        Intent start = shadowOf(host).getNextStartedActivity();
        VideoGalleryActivity activity = Robolectric.buildActivity(VideoGalleryActivity.class, start).setup().get();
        // Idling lets the shown page's player receive its file before getData is read.
        shadowOf(Looper.getMainLooper()).idle();
        // auto play is on by default: the shown page's player gets the file
        Uri playing = activity.getCurrentLayout().getData();
        assertNotNull(playing);
        assertTrue(playing.getPath().endsWith("v1.mp4"));

        // delete_confirm removes v1.mp4 with no dialog. One video is left, so the viewer stays
        // open.
        shadowOf(activity).clickMenuItem(R.id.delete_confirm);
        assertFalse(new File(items.get(0).url).exists());
        assertEquals(1, activity.pagerAdapter.items.size());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.player_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerSettingsActivity.class.getName(), settings.getComponent().getClassName());
        PlayerSettingsActivity page = Robolectric.buildActivity(PlayerSettingsActivity.class, settings).setup().get();
        assertTrue(page.mAutoPlaySwitch.isChecked());
        // A click on the row flips the switch and stores false. getBooleanPref is read with a
        // default of true, so false here can only come from the stored value.
        page.findViewById(R.id.layout_autoplay).performClick();
        assertFalse(PrefsStore.getBooleanPref("sr_player_auto_play", true));
        assertFalse(page.mAutoPlaySwitch.isChecked());
    }

    @Test
    public void deletingTheLastVideoClosesTheViewer() throws Exception {
        ArrayList<MediaObject> items = new ArrayList<>();
        items.add(video("only.mp4"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGalleryActivity.startWithItems(host, items, items.get(0));
        VideoGalleryActivity activity = Robolectric.buildActivity(VideoGalleryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With the only video deleted, the viewer finishes itself.
        shadowOf(activity).clickMenuItem(R.id.delete_confirm);
        assertFalse(new File(items.get(0).url).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewIntentFromOutsideOpensThePlayerOnThatFile() throws Exception {
        String path = video("shared.mp4").url;
        // A plain file uri with type video/mp4, as another app would send with ACTION_VIEW.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
        SrPlayerWrapperActivity wrapper = Robolectric.buildActivity(SrPlayerWrapperActivity.class, view).setup().get();
        // The wrapper forwards the intent and finishes at once, and PlayerActivity then plays the
        // same file path.
        assertTrue(wrapper.isFinishing());
        Intent play = shadowOf(wrapper).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertEquals(path, player.playerLayout.getData().getPath());
        assertFalse(player.isFinishing());
    }
}
