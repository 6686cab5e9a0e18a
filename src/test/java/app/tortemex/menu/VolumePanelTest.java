/*
 * Drives volume actions through AppUtils.handleAction and checks both the ring stream level and
 * whether the bar's view is in the window manager. Each test first clears the VolumePanel
 * singleton and sets the preferences, so the bar is built afresh and the volume_dlg choice is
 * either unset or an explicit value. The windows helper reads the list of added views, which tells
 * whether the bar is on screen.
 */
package app.tortemex.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.lifecycle.PrefsStore;
import app.util.AppUtils;

/** Stand-alone volume bar: volume up/down actions step the stream and show the bar briefly,
 *  or leave the UI to the system when its dialog is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class VolumePanelTest {

    @Test
    public void volumeUpStepsRingStreamAndShowsBar() {
        Application app = RuntimeEnvironment.getApplication();
        VolumePanel.instance = null; // a process singleton; start as a fresh process would
        // With no volume_dlg choice stored, the action takes the path that creates and shows the
        // stand-alone bar.
        PrefsStore.prefs.edit().clear().commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 2 makes a single step visible: action 19 must leave 3, and the bar's seek
        // bar must show the same 3.
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        AppUtils.handleAction(19, 6, null);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
        VolumePanel bar = VolumePanel.instance;
        assertTrue(windows(app).contains(bar.view));
        assertEquals(3, bar.seekBar.getProgress());
        // Advancing the main looper by 1.5 seconds runs the bar's delayed hide, after which its
        // view is no longer in the window list.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(windows(app).contains(bar.view));
    }

    @Test
    public void systemDialogTypeStepsStreamWithoutBar() {
        Application app = RuntimeEnvironment.getApplication();
        VolumePanel.instance = null;
        // With volume_dlg set to 0, action 20 still lowers the stream from 2 to 1, but no
        // VolumePanel is created, so instance stays null.
        PrefsStore.prefs.edit().putInt("volume_dlg", 0).commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        AppUtils.handleAction(20, 6, null);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertNull(VolumePanel.instance);
    }

    /**
     * Reads the views added through the application's window manager from Robolectric's shadow; a
     * view counts as shown exactly when it is in this list.
     */
    static List<View> windows(Context app) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }
}
