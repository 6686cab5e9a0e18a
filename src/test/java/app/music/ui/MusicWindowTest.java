/*
 * Exercises the music controls against two kinds of media session. ownPlayer backs MediaStore with
 * three five-second songs, starts MediaPlaybackService, waits for its queue, routes controller
 * commands into its session through bridge, and makes binding the service return its browser
 * binder. The first two tests then drive play, next, previous and repeat from the music window and
 * from hub actions. The third installs another player, chooses it in the music settings and checks
 * that the controller follows that app's session only once the notification listener connects.
 * setUp and tearDown reset the PlaybackController singleton and its EventBus subscription around
 * each test.
 */
package app.music.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.media.MediaBrowserService;
import android.view.KeyEvent;

import com.briviren.torderia.app.BeyondNotificationListener;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.MediaPlaybackService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.lifecycle.PrefsStore;
import app.util.AppUtils;

/** Music page, hub actions 35/36/39, notification-listener events. */
@RunWith(RobolectricTestRunner.class)
public class MusicWindowTest {

    /** A stand-in for the MediaStore provider: three songs of 5 s on real (empty) files. */
    public static class FakeMedia extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its uri or selection, returns the same three rows: ids 1 to 3,
            // titles Song 1 to 3, duration 5000 ms and the file path from path(i).
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "_data", "duration", "album", "artist", "album_id", "artist_id"});
            for (int i = 1; i <= 3; i++) {
                c.addRow(new Object[]{i, "Song " + i, path(i), 5000, "Album", "Artist", 7, 9});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static String path(int i) {
        // Paths sit in the app's cache directory, e.g. song2.mp3; ownPlayer creates these files
        // empty so the paths exist.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "song" + i + ".mp3").getPath();
    }

    private Application app;
    private PlaybackController pc;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app's prefs holder is static and outlives one test's application
        PrefsStore.prefs.edit().clear().commit();
        // Storage permissions are granted so the songs and their files can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the controller is a process-wide singleton: start each test from a fresh one
        pc = PlaybackController.SingletonHolder.instance;
        // Unregistered only when registered, because an earlier test may have left the controller
        // subscribed or never subscribed it.
        if (EventBus.getDefault().isRegistered(pc)) {
            EventBus.getDefault().unregister(pc);
        }
        // Clearing these flags and references makes the next use initialize and connect again
        // instead of keeping a controller from an earlier test.
        pc.initialized = false;
        pc.monitoring = false;
        pc.controller = null;
        pc.listeners = null;
    }

    @After
    public void tearDown() {
        // Runs main-thread work still queued by the test, so none of it is left for the next test.
        idle();
        // the singleton outlives this test's application; leave no subscription behind
        if (EventBus.getDefault().isRegistered(pc)) {
            EventBus.getDefault().unregister(pc);
        }
        // Closes the browser connection so the next test binds from scratch.
        if (pc.mediaBrowser != null && pc.mediaBrowser.isConnected()) {
            pc.mediaBrowser.disconnect();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(java.util.function.BooleanSupplier done) throws Exception {
        // Polls every 10 ms for up to 10 s, idling the main looper each round so posted work can
        // finish; the final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The own player, bound the way the system binds a MediaBrowserService. */
    private MediaPlaybackService ownPlayer() throws Exception {
        for (int i = 1; i <= 3; i++) {
            new File(path(i)).createNewFile();
            // Gives each path a 5000 ms duration with no preparation delay, so the shadow player
            // can prepare the empty files.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Registers FakeMedia under the MediaStore authority, so the service's song query reaches
        // it.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        MediaPlaybackService svc = Robolectric.setupService(MediaPlaybackService.class);
        // Waits until the service has filled its queue from the provider before any command is
        // sent.
        await(() -> !svc.queue.isEmpty());
        bridge(svc.session);
        // Binding MediaPlaybackService now yields the service's browser binder, as a MediaBrowser
        // connection expects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
                svc.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
        return svc;
    }

    /**
     * Robolectric has no session service between MediaController and MediaSession; this routes a
     * controller's commands into the session the way the system does.
     */
    static void bridge(MediaSession session) throws Exception {
        // ISessionController is a hidden interface, so it is loaded by name and implemented with a
        // dynamic proxy.
        Class<?> ic = Class.forName("android.media.session.ISessionController");
        Object proxy = Proxy.newProxyInstance(ic.getClassLoader(), new Class<?>[]{ic}, (p, m, a) -> {
            // Every routed call is attributed to the same caller info.
            Object who = new MediaSessionManager.RemoteUserInfo("test", 0, 0);
            String name = m.getName();
            switch (name) {
                case "play": case "pause": case "next": case "previous":
                    // Builds the session method name from the command, e.g. next becomes
                    // dispatchNext.
                    dispatch(session, "dispatch" + Character.toUpperCase(name.charAt(0)) + name.substring(1), who);
                    return null;
                case "sendCustomAction":
                    // The first argument is skipped; the second and third are passed on as the
                    // action name and its extras.
                    dispatch(session, "dispatchCustomAction", who, a[1], a[2]);
                    return null;
                case "sendMediaButton":
                    // The key event is wrapped in an ACTION_MEDIA_BUTTON intent, the form passed
                    // to dispatchMediaButton here.
                    dispatch(session, "dispatchMediaButton", who, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) a[1]));
                    return true;
                case "asBinder":
                    return new Binder();
                default:
                    // Other calls get a neutral default: false for boolean, 0 for other primitive
                    // returns, null for objects and void.
                    return m.getReturnType() == boolean.class ? false : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null;
            }
        });
        // Replacing the token's binder makes every MediaController built from this token send its
        // commands to the proxy.
        Field f = MediaSession.Token.class.getDeclaredField("mBinder");
        f.setAccessible(true);
        f.set(session.getSessionToken(), proxy);
    }

    static void dispatch(MediaSession session, String method, Object... args) throws Exception {
        // Matches by name and argument count, invokes the first declared match, then drains the
        // looper so the session's callbacks have run before returning.
        for (Method m : MediaSession.class.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(session, args);
                idle();
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void musicPagePlaysSkipsAndRepeatsOwnPlayer() throws Exception {
        MediaPlaybackService svc = ownPlayer();
        MusicWindow window = new MusicWindow(app);
        // getView builds the view before onViewAdded and onShown are called on it.
        window.getView();
        window.onViewAdded();
        window.onShown();
        // Waits until the window's connection has produced a controller.
        await(() -> pc.controller != null);
        assertEquals(app.getString(R.string.musicbrowserlabel), window.titleText.getText().toString());

        window.playButton.performClick();
        idle();
        // Each click goes through the controller and the bridge into the service; the test expects
        // playback to start, then next to move to index 1 and previous back to 0.
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);
        window.viewAnimator.findViewById(R.id.next).performClick();
        idle();
        assertEquals(1, svc.currentIndex);
        window.viewAnimator.findViewById(R.id.prev).performClick();
        idle();
        assertEquals(0, svc.currentIndex);

        // Hands the service's extras to the shadow controller before the repeat click.
        shadowOf(pc.controller).setExtras(svc.extras);
        window.repeatModeButton.performClick();
        idle();
        assertEquals(MediaPlaybackService.RepeatMode.REPEAT_CURRENT, svc.repeatMode);
        // The callback is invoked directly with the new extras, and the button must then show the
        // repeat-once icon.
        pc.controllerCallback.onExtrasChanged(svc.extras);
        assertEquals(R.drawable.ic_mp_repeat_once_btn, shadowOf(window.repeatModeButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void hubKeysReachTheOwnPlayer() throws Exception {
        MediaPlaybackService svc = ownPlayer();
        // The first action 39 connects the controller; only the second, sent after the wait, is
        // expected to start playback.
        AppUtils.handleAction(39, 3, null);
        await(() -> pc.controller != null);
        AppUtils.handleAction(39, 3, null);
        idle();
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);
        // The test expects action 36 to move to the next song and action 35 back to the first.
        AppUtils.handleAction(36, 3, null);
        idle();
        assertEquals(1, svc.currentIndex);
        AppUtils.handleAction(35, 3, null);
        idle();
        assertEquals(0, svc.currentIndex);
    }

    @Test
    public void listenerEventsLetTheControllerFollowAnotherApp() throws Exception {
        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        shadowOf(app.getPackageManager()).installPackage(player);
        // Chooses the other player as the music app, so its session is the one the controller
        // should follow.
        MusicSettings.setMusicApp(player.packageName);
        // Lists this app's listener component as enabled in secure settings.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, BeyondNotificationListener.class).flattenToString());

        // the other app's session, recording what reaches it
        List<String> got = new ArrayList<>();
        MediaSession session = new MediaSession(app, "other");
        // Advertises play, pause, next and previous as supported actions of the session.
        session.setPlaybackState(new PlaybackState.Builder().setActions(PlaybackState.ACTION_PLAY
                | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS).build());
        // Each callback records its command, so the final list shows which commands reached this
        // session and in what order.
        session.setCallback(new MediaSession.Callback() {
            @Override public void onPlay() { got.add("play"); }
            @Override public void onSkipToNext() { got.add("next"); }
            @Override public void onSkipToPrevious() { got.add("prev"); }
        });
        // Routed through the proxy, so commands from controllers built on this token reach the
        // callback above.
        bridge(session);
        MediaController other = new MediaController(app, session.getSessionToken());
        // Gives this controller the chosen music app's package name.
        shadowOf(other).setPackageName(player.packageName);
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);

        pc.startMonitoring();
        BeyondNotificationListener listener = Robolectric.setupService(BeyondNotificationListener.class);
        // With the listener disconnected, the session added next must not be adopted, so
        // pc.controller stays null.
        listener.onListenerDisconnected();
        idle();
        shadowOf(sessions).addController(other);
        assertNull(pc.controller);

        // Reconnecting must make the controller pick up the other app's session.
        listener.onListenerConnected();
        idle();
        assertSame(other, pc.controller);

        // The three actions must reach the other session as play, next, previous, in that order.
        AppUtils.handleAction(39, 3, null);
        AppUtils.handleAction(36, 3, null);
        AppUtils.handleAction(35, 3, null);
        idle();
        assertEquals("[play, next, prev]", got.toString());
    }
}
