/*
 * Runs the floating menu panel against Robolectric's shadow window manager. bringUp allows
 * overlays and seeds preferences so no guide windows appear on their own. startDotManager restarts
 * the process-wide FloatDotManager so each test gets a newly built panel. Helpers open the panel
 * through AppUtils.handleAction, click grid items by their list index and take the newest
 * sub-window from FloatManager's windows list, where each opened page, card or hint is appended.
 * Tests check system settings, audio, started intents and window visibility after idling the main
 * looper past posted work and animations.
 */
package app.tortemex.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.boost.ProcessListActivity;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.MenuLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.boost.ui.BoostNoticeView;
import app.chooser.FloatDotManager;
import app.chooser.ItemLists;
import app.chooser.MenuItem2;
import app.favorite.AppIconCache;
import app.favorite.IconLoader;
import app.galtalix.GaltaLixPage;
import app.lifecycle.PrefsStore;
import app.music.ui.MusicWindow;
import app.page.PageItem;
import app.page.PageStore;
import app.util.AppUtils;
import torderia.service.MonitorInitTask;

/** Float menu panel, main menu grid, device toggles, favourites, volume, brightness,
 *  boost notice card, page-swipe hint. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class MenuPanelTest {
    Application app;
    FloatDotManager dots;

    @Before
    public void bringUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // The music page's media browser has no service to bind to here.
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService");
        // Both guide flags are set so no hint is pushed on top, which would break the helpers that
        // take the last window as the one just opened.
        PrefsStore.prefs.edit().clear().putBoolean("scroll_guide_showed", true)
                .putBoolean("smart_launch_guide_showed", true).commit();
        startDotManager();
    }

    void startDotManager() {
        // Without this loop, a page switched off by an earlier test would stay missing from the
        // next panel.
        for (PageItem page : PageStore.items) {
            page.enabled = true; // the shared defaults, which PageStore.setEnabled edits in place
        }
        // The dot manager is a process singleton: start it again as a fresh process would.
        dots = FloatDotManager.Holder.INSTANCE;
        // EventBus refuses a subscriber registered twice, so the manager is unregistered before
        // MonitorInitTask registers it again.
        EventBus.getDefault().unregister(dots);
        // A dot window left from the previous start is removed so windows() does not report a
        // stale dot.
        if (dots.dotView != null) {
            ((TouchDotWindow) dots.dotView).remove(true);
        }
        dots.started = false;
        dots.dotView = null;
        // Null references make the restart begin from the same empty state a new process has.
        dots.panel = dots.menuView = null;
        new MonitorInitTask((TouchApp) app).run();
        ShadowLooper.idleMainLooper();
    }

    List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /**
     * Returns the first top-level window whose view tree holds the id, or null when no window has
     * it.
     */
    View window(int id) {
        for (View v : windows()) {
            if (v.findViewById(id) != null) {
                return v;
            }
        }
        return null;
    }

    MenuPanel openPanel() {
        AppUtils.handleAction(31, 3, null);
        // One second of idle time covers the show animation and posted layout; dots.panel is read
        // only after that.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (MenuPanel) dots.panel;
    }

    void clickItem(MenuLayout grid, List<MenuItem2> items, MenuItem2 item) {
        // The grid's children follow the order of the items list, so an item's list index picks
        // its view; an item absent from the list gives -1, and getChildAt returns no child.
        grid.getChildAt(items.indexOf(item)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void panelShowsStorePagesAndItemPickClosesItAndRunsAction() {
        MenuPanel panel = openPanel();
        assertTrue(windows().contains(panel.rootLayout));
        List<BaseWindow> pages = panel.getItems();
        assertTrue(pages.get(0) instanceof GaltaLixPage);
        assertTrue(pages.get(1) instanceof FloatManager);
        assertTrue(pages.get(2) instanceof MusicWindow);
        // Position 1 is the FloatManager page, so the panel opens on the main menu rather than on
        // the first page.
        assertEquals(1, panel.pager.getCurrentItem());
        MenuSubWindow menu = panel.guideWindow.menuWindow;
        clickItem(menu.menuLayout, menu.items, MenuItem2.HOME);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Picking an item hides the panel root as INVISIBLE rather than removing its window, and
        // the dot window shows again.
        assertEquals(View.INVISIBLE, panel.rootLayout.getVisibility());
        assertTrue(((TouchDotWindow) dots.dotView).isShowing());
    }

    @Test
    public void longPressReplacesMainMenuSlot() {
        MenuSubWindow menu = openPanel().guideWindow.menuWindow;
        int slot = menu.items.indexOf(MenuItem2.HOME);
        // The long click opens a chooser, found among the top-level windows by its RecyclerView
        // id.
        menu.menuLayout.getChildAt(slot).performLongClick();
        ShadowLooper.idleMainLooper();
        RecyclerView choices = window(R.id.recycler).findViewById(R.id.recycler);
        int pos = MenuItem2.MENU_CHOICES.indexOf(MenuItem2.BRUSH);
        // RecyclerView only binds positions near the visible ones, so it is scrolled first;
        // otherwise findViewHolderForAdapterPosition could return null.
        choices.scrollToPosition(pos);
        ShadowLooper.idleMainLooper();
        choices.findViewHolderForAdapterPosition(pos).itemView.performClick();
        assertEquals(MenuItem2.BRUSH, menu.items.get(slot));
        // The choice replaces the slot both in the open menu's items and in the list ItemLists
        // returns.
        assertEquals(MenuItem2.BRUSH, ItemLists.getMenuItems().get(slot));
    }

    MenuWindow openDevicePanel() {
        FloatManager manager = openPanel().guideWindow;
        MenuSubWindow menu = manager.menuWindow;
        clickItem(menu.menuLayout, menu.items, MenuItem2.DEVICE);
        // The device page is appended to the manager's windows, so the last entry is the one just
        // opened.
        return (MenuWindow) manager.windows.get(manager.windows.size() - 1);
    }

    MenuLayout deviceGrid(MenuWindow device) {
        // menu1 is the device page's toggle grid that clickItem indexes into.
        return device.contentView.findViewById(R.id.menu1);
    }

    @Test
    public void deviceTogglesSwitchRotationAndWifi() {
        // WRITE_SETTINGS is granted so the rotation toggle can write Settings.System; rotation
        // starts at 0, so a successful toggle reads 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        MenuWindow device = openDevicePanel();
        clickItem(deviceGrid(device), device.adapter.items, MenuItem2.ROTATE);
        // Extra idle time lets the toggle's follow-up work finish before the setting is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        clickItem(deviceGrid(device), device.adapter.items, MenuItem2.WIFI);
        // The wifi switch runs on the helper's worker thread, so that thread's looper is idled
        // rather than the main one.
        shadowOf(device.helper.workerThread.getLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
    }

    VolumeWindow openVolumeWindow() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        MenuWindow device = openDevicePanel();
        clickItem(deviceGrid(device), device.adapter.items, MenuItem2.VOLUME);
        FloatManager manager = ((MenuPanel) dots.panel).guideWindow;
        return (VolumeWindow) manager.windows.get(manager.windows.size() - 1);
    }

    @Test
    public void volumePanelSeekSetsStreamVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        VolumeWindow volume = openVolumeWindow();
        // The slider shows the stream's raw level: volume 3 appears as progress 3.
        assertEquals(3, volume.seekBar.getProgress());
        // One right-key step moves progress from 3 to 4, and the listener writes 4 straight to the
        // music stream.
        volume.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void volumeHoldStopsSteppingWhenTouchIsCancelled() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        VolumeWindow volume = openVolumeWindow();
        View down = volume.rootView.findViewById(R.id.down);
        // ACTION_DOWN on the down button starts a held step; starting at 10, 100 ms of idle time
        // lets exactly one step run, to 9.
        volume.onTouch(down, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The cancel arrives at 100 ms. A further second of idle time must leave the volume at 9,
        // which shows that cancel ends the repeat.
        volume.onTouch(down, MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        int left = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(9, left);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void brightnessPanelSeekWritesSystemBrightness() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // 200 sits high in the 0..255 range, so any clamping of the slider would show up as a
        // different progress.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        MenuWindow device = openDevicePanel();
        clickItem(deviceGrid(device), device.adapter.items, MenuItem2.BRIGHTNESS);
        FloatManager manager = ((MenuPanel) dots.panel).guideWindow;
        BrightnessPanel panel = (BrightnessPanel) manager.windows.get(manager.windows.size() - 1);
        // Brightness runs 0..255: the slider must show the stored level, not a clamped one.
        assertEquals(200, panel.seekBar.getProgress());
        panel.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One step right must write a level above the stored 200 back to Settings.System.
        assertTrue(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 200);
    }

    @Test
    public void favouriteSlotLaunchesItsApp() throws Exception {
        ComponentName cn = new ComponentName("com.example.fav", "com.example.fav.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        // fav_1 stores the flattened component name of the registered activity.
        PrefsStore.prefs.edit().putString("fav_1", cn.flattenToString()).commit();
        // IconLoader is called directly so the icon cache is filled before the panel is opened.
        new IconLoader(AppIconCache.getInstance()).call();
        MenuPanel panel = openPanel();
        FloatManager manager = panel.guideWindow;
        clickItem(manager.menuWindow.menuLayout, manager.menuWindow.items, MenuItem2.FAV);
        // The FAV item appends a FavPage as the newest window, and its first slot holds the saved
        // app.
        FavPage fav = (FavPage) manager.windows.get(manager.windows.size() - 1);
        fav.favItem1.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(cn, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(View.INVISIBLE, panel.rootLayout.getVisibility());
    }

    @Test
    public void boostCardShowsWhenMemoryIsHighAndOpensBoost() {
        // A menu holding the boost item shows its own badge instead of the card.
        ItemLists.saveMenuItems(Arrays.asList(MenuItem2.SCREENSHOT, MenuItem2.HOME));
        ShadowLooper.idleMainLooper();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Sizes are given in MiB shifted into bytes: 4000 MiB total with 500 MiB free means 3500
        // MiB, 87.5%, in use.
        mi.totalMem = 4000L << 20;
        mi.availMem = 500L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        // The pages are laid out on the first open; the card is checked on each later one.
        openPanel().dismissAnimated(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FloatManager manager = openPanel().guideWindow;
        // The card is appended last, so the newest window is the boost card.
        BoostNoticeView card = (BoostNoticeView) manager.windows.get(manager.windows.size() - 1);
        card.getView().findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ProcessListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(manager.windows.contains(card));
    }

    @Test
    public void scrollGuideShowsUntilDismissed() {
        // The first open lays out the pages (and peeks at the next page instead); later opens show
        // the hint window until it is dismissed. A panel show also closes hint windows left open.
        for (int i = 0; i < 2; i++) {
            openPanel().dismissAnimated(null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The flag is cleared only now, so the third open is the first allowed to show the hint.
        PrefsStore.prefs.edit().putBoolean("scroll_guide_showed", false).commit();
        FloatManager manager = openPanel().guideWindow;
        ScrollGuideWindow guide = (ScrollGuideWindow) manager.windows.get(manager.windows.size() - 1);
        // Its button1 dismisses the hint and stores the flag, so later opens skip it.
        guide.getView().findViewById(android.R.id.button1).performClick();
        assertFalse(manager.windows.contains(guide));
        assertTrue(PrefsStore.getBooleanPref("scroll_guide_showed", false));
    }

    @Test
    public void panelOpensWithMainMenuPageSwitchedOff() {
        PageStore.setEnabled(2, false);
        startDotManager(); // the next process start builds the panel without the menu page
        MenuPanel panel = openPanel();
        assertTrue(windows().contains(panel.rootLayout));
        // indexOfItem returns -1 for a page id that the panel does not hold.
        assertEquals(-1, panel.indexOfItem(2));
        // Saving menu items and idling runs the follow-up work while the menu page is absent; the
        // test passes only if that finishes without throwing.
        ItemLists.saveMenuItems(Arrays.asList(MenuItem2.HOME));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageSettingChangeRebuildsPagesAndSwipingStillWorks() {
        MenuPanel panel = openPanel();
        // Switching page 3 off while the panel is open rebuilds its pages: three before and two
        // after.
        PageStore.setEnabled(3, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, panel.getItems().size());
        // indexOfItem maps the page id to its position in the rebuilt list, so the swipe reaches
        // the right page even though positions shifted.
        panel.pager.setCurrentItem(panel.indexOfItem(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, panel.currentPage);
    }
}
