/*
 * Robolectric tests for the music feature: the playback service, its MediaSession driven through a
 * MediaController, the music screen and browse lists, and the song and playlist menus. setUp
 * creates three empty song files, registers FakeMedia under the MediaStore authority, gives
 * ShadowMediaPlayer a 5 s duration for each file, and empties the shared database tables. It then
 * starts MediaPlaybackService, waits for its queue, routes controller commands into the session
 * with bridge, and registers the service's binder so screens that bind it get this instance. Tests
 * act through the controller, clicks or direct service calls, and use await for results coming
 * back from io threads.
 */
package com.briviren.torderia.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.provider.Settings;

import com.briviren.torderia.lockscreen.WriteSettingsGuide;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.service.media.MediaBrowserService;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.music.storage.MusicDatabase;
import app.music.ui.MusicSettings;

import com.briviren.torderia.cn.R;

import app.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

/** Music screen, playback service, browse lists, song actions. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /** A stand-in for the MediaStore provider: three songs of 5 s on real (empty) files. */
    public static class FakeMedia extends ContentProvider {
        /**
         * FakeMedia ignores the projection, selection and sort it is given: every query returns
         * the same three rows, ids 1 to 3 titled "Song 1" to "Song 3", each 5000 ms long on
         * path(i), all with album id 7 and artist id 9. Any album, artist or search query
         * therefore sees all three songs, which is why the album and artist lists each show one
         * row. Inserts, deletes and updates change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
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

    /**
     * The same path is the file created in setUp, the provider's _data column and the
     * ShadowMediaPlayer data source, so all three agree.
     */
    static String path(int i) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "song" + i + ".mp3").getPath();
    }

    /**
     * Started in setUp with its queue loaded; tests read its queue, player state, index and repeat
     * mode directly.
     */
    private MediaPlaybackService svc;
    /**
     * Built on svc's session token after bridge has run, so its transport controls reach svc's
     * session.
     */
    private MediaController controller;

    @Before
    public void setUp() throws Exception {
        // the app's prefs holder is static and outlives one test's application
        app.lifecycle.PrefsStore.prefs.edit().clear().commit();
        // butterknife's click debouncer is static: a test that ended before it re-armed would
        // swallow every later click
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 1; i <= 3; i++) {
            // The files are empty but must exist; playWithEveryFileMissingStops deletes them to
            // test the missing-file path.
            new File(path(i)).createNewFile();
            // Duration 5000 ms with no preparation delay, so a track completes after 5 s of looper
            // time, which the tests pass by idling 5100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        // the database helper is a process-wide singleton: start each test from empty tables
        SQLiteDatabase db = MusicDatabase.getInstance().getWritableDatabase();
        // pr and pls are emptied; in pl every row whose a differs from that of the lowest-_id row
        // is deleted, so that first row survives, and the tests read it as the default playlist.
        db.delete("pr", null, null);
        db.delete("pls", null, null);
        db.delete("pl", "a != (select a from pl order by _id limit 1)", null);
        app.music.ui.PlaylistCache.InstanceHolder.INSTANCE.loading = false; // dialogs reload, no stale list
        svc = Robolectric.setupService(MediaPlaybackService.class);
        // The service fills its queue from FakeMedia off the main thread, so setUp polls for up to
        // 10 s, draining the main looper, until the queue is filled.
        long end = System.currentTimeMillis() + 10000;
        while (svc.queue.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // bridge must run before the controller is built, because it swaps the binder inside the
        // token that the controller uses.
        bridge(svc.session);
        controller = new MediaController(svc, svc.session.getSessionToken());
        // what the system does when a MediaBrowser binds the service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(svc, MediaPlaybackService.class), svc.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
    }

    @After
    public void tearDown() {
        // lets butterknife's click debouncer re-arm before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on the io threads to come back to the main thread. */
    static void await(java.util.function.BooleanSupplier done) throws Exception {
        // Polls every 10 ms for up to 10 s, draining the main looper each time so posted io
        // results are applied; the final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void musicScreenTabsQueueBarPlayAndRepeat() throws Exception {
        // Action 41 must start MusicActivity, as the started intent shows.
        AppUtils.handleAction(41, 3, null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), open.getComponent().getClassName());
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, open).setup().get();
        // The screen's controller appears only after the screen binds the service registered in
        // setUp.
        await(() -> activity.getMediaController() != null);

        // Three tabs; clicking the third moves the pager to page 2, the playlists fragment.
        assertEquals(3, activity.mNavGroup.getChildCount());
        assertTrue(activity.mCurrentFragment instanceof MusicHomeFragment);
        ((RadioButton) activity.mNavGroup.getChildAt(2)).performClick();
        idle();
        assertEquals(2, activity.mPager.getCurrentItem());
        assertTrue(activity.mCurrentFragment instanceof PlaylistFragment);

        // the session tells the screen its queue
        MediaController shown = activity.getMediaController();
        // The screen's controller is not linked to svc's session here, so svc's extras and queue
        // are pushed into its callbacks by hand.
        shadowOf(shown).setExtras(svc.extras);
        for (MediaController.Callback cb : shadowOf(shown).getCallbacks()) {
            cb.onQueueChanged(svc.queue);
        }
        // One bottom page per queued song; a non-empty queue hides the empty view.
        assertEquals(3, activity.mBottomPager.getAdapter().getCount());
        assertEquals(View.GONE, activity.mBottomEmptyView.getVisibility());

        activity.mBottomPlayView.performClick();
        idle();
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);

        // One click moves repeat to REPEAT_CURRENT; the extras are then fed back so the button
        // icon reflects the new mode.
        activity.mRepeatButton.performClick();
        idle();
        assertEquals(MediaPlaybackService.RepeatMode.REPEAT_CURRENT, svc.repeatMode);
        for (MediaController.Callback cb : shadowOf(shown).getCallbacks()) {
            cb.onExtrasChanged(svc.extras);
        }
        assertEquals(R.drawable.ic_mp_repeat_once_btn, shadowOf(activity.mRepeatButton.getDrawable()).getCreatedFromResId());
    }

    /**
     * Robolectric has no session service between MediaController and MediaSession; this routes a
     * controller's commands into the session the way the system does.
     */
    static void bridge(MediaSession session) throws Exception {
        // Implements the hidden ISessionController interface with a dynamic proxy and installs it
        // as the binder in the session's token. Transport calls are mapped by name onto
        // MediaSession's dispatch methods, so "next" becomes "dispatchNext", each with a
        // RemoteUserInfo as the caller. For calls that take arguments, the first is not forwarded
        // and the next ones are. A media-button KeyEvent is wrapped in an ACTION_MEDIA_BUTTON
        // intent and reported as handled, asBinder returns a new Binder, and every other call gets
        // a default return value.
        Class<?> ic = Class.forName("android.media.session.ISessionController");
        Object proxy = Proxy.newProxyInstance(ic.getClassLoader(), new Class<?>[]{ic}, (p, m, a) -> {
            Object who = new MediaSessionManager.RemoteUserInfo("test", 0, 0);
            String name = m.getName();
            switch (name) {
                case "play": case "pause": case "next": case "previous":
                    dispatch(session, "dispatch" + Character.toUpperCase(name.charAt(0)) + name.substring(1), who);
                    return null;
                case "sendCustomAction":
                    dispatch(session, "dispatchCustomAction", who, a[1], a[2]);
                    return null;
                case "playFromMediaId":
                    dispatch(session, "dispatchPlayFromMediaId", who, a[1], a[2]);
                    return null;
                case "playFromSearch":
                    dispatch(session, "dispatchPlayFromSearch", who, a[1], a[2]);
                    return null;
                case "sendMediaButton":
                    dispatch(session, "dispatchMediaButton", who, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) a[1]));
                    return true;
                case "asBinder":
                    return new Binder();
                default:
                    return m.getReturnType() == boolean.class ? false : m.getReturnType().isPrimitive() && m.getReturnType() != void.class ? 0 : null;
            }
        });
        // Replacing the token's private mBinder field makes any controller created from this token
        // afterwards call the proxy.
        Field f = MediaSession.Token.class.getDeclaredField("mBinder");
        f.setAccessible(true);
        f.set(session.getSessionToken(), proxy);
    }

    /**
     * Invokes the first declared MediaSession method with this name and argument count, then
     * drains the main looper so callbacks the session posted run before the caller asserts; no
     * match throws NoSuchMethodException.
     */
    static void dispatch(MediaSession session, String method, Object... args) throws Exception {
        for (Method m : MediaSession.class.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(session, args);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    private MediaPlayer player() {
        return svc.player.mediaPlayer;
    }

    /** Lays the list out and returns its rows. */
    static RecyclerView laidOut(RecyclerView rv) {
        // A RecyclerView creates child views only after measure and layout; an exact 1080 by 4000
        // px leaves room for every row of these short lists, so getChildCount equals the row
        // count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Consumes the next started activity, asserts its class and builds it through create, start
     * and resume, so calls must follow the order in which activities were started.
     */
    static <T extends android.app.Activity> T open(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void browseAlbumsArtistsPlayAndPlayRecords() throws Exception {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        await(() -> music.getMediaController() != null);
        music.findViewById(R.id.album).performClick();
        AlbumListActivity albums = open(AlbumListActivity.class);
        await(() -> albums.adapter != null);
        RecyclerView rv = laidOut(albums.mRecyclerView);
        assertEquals(1, rv.getChildCount());
        assertEquals("Album", ((TextView) rv.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        rv.getChildAt(0).performClick();

        SongsActivity songs = open(SongsActivity.class);
        BaseSongsFragment list = (BaseSongsFragment) songs.getSupportFragmentManager().findFragmentByTag("songs");
        await(() -> list.adapter != null);
        rv = laidOut(list.mRecyclerView);
        assertEquals(3, rv.getChildCount());
        // Row 1 is Song 2, so its file becomes the player's data source.
        rv.getChildAt(1).performClick();
        idle();
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);
        assertEquals(DataSource.toDataSource(path(2)), shadowOf(player()).getDataSource());

        idle();
        music.findViewById(R.id.artist).performClick();
        ArtistListActivity artists = open(ArtistListActivity.class);
        await(() -> artists.adapter != null);
        assertEquals(1, laidOut(artists.mRecyclerView).getChildCount());

        // a play is recorded after 2 s; recent plays and the ranking list show it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The record is written on an io thread; one row means the play of Song 2 was counted.
        await(() -> MusicDatabase.getInstance().queryTracks("10", null).size() == 1);
        idle();
        music.findViewById(R.id.recent_play).performClick();
        PlayRecordActivity recent = open(PlayRecordActivity.class);
        BaseSongsFragment recentList = (BaseSongsFragment) recent.getSupportFragmentManager().getFragments().get(0);
        await(() -> recentList.adapter != null);
        rv = laidOut(recentList.mRecyclerView);
        assertEquals(1, rv.getChildCount());
        // Only Song 2 has played, so it is the only recent row.
        assertEquals("Song 2", ((TextView) rv.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
        idle();
        music.findViewById(R.id.play_rank).performClick();
        PlayRanklistActivity rank = open(PlayRanklistActivity.class);
        BaseSongsFragment rankList = (BaseSongsFragment) rank.getSupportFragmentManager().getFragments().get(0);
        await(() -> rankList.adapter != null);
        assertEquals(1, laidOut(rankList.mRecyclerView).getChildCount());
    }

    /** The all-songs tab of a fresh music screen, loaded. */
    static BaseSongsFragment allSongs(MusicActivity music) throws Exception {
        ((RadioButton) music.mNavGroup.getChildAt(1)).performClick();
        idle();
        BaseSongsFragment list = (BaseSongsFragment) music.mCurrentFragment;
        // Waits until all three FakeMedia rows are loaded, then lays the list out so its rows
        // exist for songMenu.
        await(() -> list.adapter != null && list.adapter.getItemCount() == 3);
        laidOut(list.mRecyclerView);
        return list;
    }

    /** Opens the row's song menu and picks an item. */
    static void songMenu(BaseSongsFragment list, int row, int item) {
        // Draining first lets work posted by an earlier click finish. The hint view in each row
        // opens its popup menu, and the assertion fails if the menu has no such item.
        idle();
        list.mRecyclerView.getChildAt(row).findViewById(android.R.id.hint).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0));
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void songAddedToPlaylistAndNewPlaylistThenListed() throws Exception {
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        await(() -> music.getMediaController() != null);
        BaseSongsFragment list = allSongs(music);

        // add song 1 to the default playlist
        songMenu(list, 0, R.id.add_to);
        AlertDialog picker = latestDialog();
        RecyclerView playlists = picker.findViewById(android.R.id.list);
        // After setUp only one playlist is left, so the picker lists one row; picking it adds the
        // song and closes the picker.
        await(() -> playlists.getAdapter() != null && playlists.getAdapter().getItemCount() == 1);
        laidOut(playlists).getChildAt(0).performClick();
        assertFalse(picker.isShowing());
        MusicDatabase db = MusicDatabase.getInstance();
        com.briviren.torderia.music.model.Playlist first = db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, null, null).get(0);
        // The surviving playlist carries the default playlist name.
        assertEquals(music.getString(R.string.music_pl_dft), first.name);
        int dft = first.id;
        await(() -> db.findPlaylistSong(dft, "1") != null);

        // add song 3 to a new playlist "Road"
        songMenu(list, 2, R.id.add_to);
        // The neutral button opens a dialog for naming a new playlist.
        latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog name = latestDialog();
        ((EditText) name.findViewById(R.id.input)).setText(" Road ");
        // The name was typed with spaces around it; the lookup for exactly "Road" below shows that
        // it is stored trimmed.
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, "a=?", new String[]{"Road"}).size() == 1);
        int road = db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, "a=?", new String[]{"Road"}).get(0).id;
        await(() -> db.findPlaylistSong(road, "3") != null);
        // Only song 3 went into Road; song 1 stays in the default playlist alone.
        assertEquals(null, db.findPlaylistSong(road, "1"));

        // the playlists tab lists both; opening "Road" lists its one song
        ((RadioButton) music.mNavGroup.getChildAt(2)).performClick();
        idle();
        PlaylistFragment tab = (PlaylistFragment) music.mCurrentFragment;
        await(() -> tab.adapter != null && tab.adapter.getItemCount() == 2);
        RecyclerView rows = laidOut(tab.mRecyclerView);
        // Rows are matched by title, so the test does not depend on their order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("Road".equals(((TextView) rows.getChildAt(i).findViewById(android.R.id.title)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        PlSongsActivity pl = open(PlSongsActivity.class);
        assertEquals("Road", pl.getTitle().toString());
        BaseSongsFragment plList = (BaseSongsFragment) pl.getSupportFragmentManager().getFragments().get(0);
        await(() -> plList.adapter != null);
        RecyclerView plRows = laidOut(plList.mRecyclerView);
        assertEquals(1, plRows.getChildCount());
        assertEquals("Song 3", ((TextView) plRows.getChildAt(0).findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void renamedPlaylistKeepsItsRowAndSongs() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        com.briviren.torderia.music.model.Playlist road = new com.briviren.torderia.music.model.Playlist();
        road.name = "Road";
        // The playlist and its song are written straight to the database before the screen opens,
        // so the tab loads them at once.
        int id = (int) db.savePlaylist(db.openWritable(), road);
        new app.music.ui.PlaylistSongUpsertTask("2", id).call();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ((RadioButton) music.mNavGroup.getChildAt(2)).performClick();
        idle();
        PlaylistFragment tab = (PlaylistFragment) music.mCurrentFragment;
        await(() -> tab.adapter != null && tab.adapter.getItemCount() == 2);
        // newest first: "Road" is the top row
        laidOut(tab.mRecyclerView).getChildAt(0).findViewById(R.id.more).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.rename, 0));
        AlertDialog name = latestDialog();
        ((EditText) name.findViewById(R.id.input)).setText("Trip");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Trip".equals(db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, null, null).get(0).name));
        // Still two playlists, and the same id at the top, so the rename updated the row in place
        // instead of adding a new one; its song stays with it.
        assertEquals(2, db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, null, null).size());
        assertEquals(id, db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, null, null).get(0).id);
        assertTrue(db.findPlaylistSong(id, "2") != null);
        // The tab's adapter must also show that id at the top after the rename.
        await(() -> tab.adapter.getItemCount() == 2 && ((com.briviren.torderia.music.model.Playlist) tab.adapter.getItem2(0)).id == id);
    }

    @Test
    public void ringtoneNeedsWriteSettingsAndDeleteRemovesTheFile() throws Exception {
        // Two SIMs make the ringtone action show its tip dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setPhoneCount(2);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        await(() -> music.getMediaController() != null);
        BaseSongsFragment list = allSongs(music);
        // Activities started while opening the screen are cleared, so the next started activity
        // comes from the ringtone action.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        // With write-settings denied, the action opens WriteSettingsGuide and leaves the ringtone
        // unset.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), music.getPackageName(), AppOpsManager.MODE_ERRORED);
        songMenu(list, 1, R.id.ringtone);
        assertEquals(WriteSettingsGuide.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Settings.System.getString(music.getContentResolver(), Settings.System.RINGTONE));

        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), music.getPackageName(), AppOpsManager.MODE_ALLOWED);
        songMenu(list, 1, R.id.ringtone);
        // Row 1 is the song with id 2, so the ringtone is set to the media content URI ending in
        // 2.
        assertEquals("content://media/external/audio/media/2", Settings.System.getString(music.getContentResolver(), Settings.System.RINGTONE));
        // two SIMs: a tip points at the sound settings; closing it with the box ticked ends it
        AlertDialog tip = latestDialog();
        assertTrue(tip.isShowing());
        tip.dismiss();
        idle();
        // Dismissing the tip records that it is not to be shown again; the next ringtone action
        // leaves the latest dialog not showing, so no new tip appeared.
        assertTrue(MusicSettings.isSimTipNeverShown());
        songMenu(list, 1, R.id.ringtone);
        assertFalse(latestDialog().isShowing());

        // Deleting song 1 removes its file, its list row and its entry in the service queue.
        songMenu(list, 0, R.id.delete);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !new File(path(1)).exists() && list.adapter.getItemCount() == 2);
        await(() -> svc.queue.size() == 2);
    }

    @Test
    public void playlistSongMenuRemovesTheSongFromThePlaylist() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        com.briviren.torderia.music.model.Playlist dft = db.queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, null, null).get(0);
        // The song is added straight to the default playlist, so the playlist screen opens with
        // one row.
        new app.music.ui.PlaylistSongUpsertTask("2", dft.id).call();
        PlSongsActivity.start(RuntimeEnvironment.getApplication(), dft);
        PlSongsActivity pl = open(PlSongsActivity.class);
        BaseSongsFragment list = (BaseSongsFragment) pl.getSupportFragmentManager().getFragments().get(0);
        await(() -> list.adapter != null && list.adapter.getItemCount() == 1);
        laidOut(list.mRecyclerView);
        songMenu(list, 0, R.id.remove);
        await(() -> list.adapter.getItemCount() == 0 && db.findPlaylistSong(dft.id, "2") == null);
    }

    @Test
    public void addToFromAnAlbumShowsOnePlaylistPicker() throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "__BY_ALBUM__\u001f7");
        SongsActivity.launch(RuntimeEnvironment.getApplication(), 1, args);
        SongsActivity songs = open(SongsActivity.class);
        BaseSongsFragment list = (BaseSongsFragment) songs.getSupportFragmentManager().findFragmentByTag("songs");
        await(() -> list.adapter != null && list.adapter.getItemCount() == 3);
        laidOut(list.mRecyclerView);
        // Counting shown dialogs before and after proves that the action opens exactly one picker.
        int before = ShadowDialog.getShownDialogs().size();
        songMenu(list, 0, R.id.add_to);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unpluggingHeadphonesPauses() {
        // Plays through the bridged controller so the player is running before the noisy
        // broadcast.
        controller.getTransportControls().play();
        idle();
        assertTrue(player().isPlaying());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        Intent pause = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The broadcast leads to a started service intent carrying the pause command; earlier
        // started-service intents without an action are skipped to reach it.
        while (pause != null && pause.getAction() == null) {
            pause = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("CMD_PAUSE", pause.getStringExtra("EXTRA_CMD_NAME"));
        // The started intent is only recorded, so it is passed to onStartCommand by hand.
        svc.onStartCommand(pause, 0, 2);
        assertEquals(PlaybackState.STATE_PAUSED, svc.player.state);
    }

    @Test
    public void playRecordCountsEveryPlay() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        // Worked sequence: song 1 plays past 2 s and is recorded once; next then previous return
        // to song 1 before song 2 has played 2 s, and the second 2.1 s records song 1 again, so
        // its count is 2 and it ranks first by cnt.
        controller.getTransportControls().play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        await(() -> db.queryTracks("10", null).size() == 1);
        controller.getTransportControls().skipToNext();
        controller.getTransportControls().skipToPrevious();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        await(() -> db.queryTracks("10", null).get(0).count == 2);
        assertEquals("1", db.queryTracks("10", "cnt desc").get(0).musicId);
    }

    @Test
    public void emptySearchPlaysTheFirstArtistsSongs() {
        // All FakeMedia songs share one artist, so an empty search queues all three.
        controller.getTransportControls().playFromSearch("", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, svc.queue.size());
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);
    }

    @Test
    public void playPauseNextRepeat() {
        assertEquals(3, svc.queue.size());
        controller.getTransportControls().play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);
        assertEquals(DataSource.toDataSource(path(1)), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());

        // headset / notification pause command
        svc.onStartCommand(new Intent("com.android.music.ACTION_CMD").putExtra("EXTRA_CMD_NAME", "CMD_PAUSE"), 0, 1);
        assertEquals(PlaybackState.STATE_PAUSED, svc.player.state);
        assertFalse(player().isPlaying());

        // media button next
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        // Next moves the index from 0 to 1 and plays path(2).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, svc.currentIndex);
        assertEquals(DataSource.toDataSource(path(2)), shadowOf(player()).getDataSource());
        assertEquals(PlaybackState.STATE_PLAYING, svc.player.state);

        // the track ends: the next one plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        // Song 2 completes after 5100 ms of looper time and index 2 starts.
        assertEquals(2, svc.currentIndex);

        // repeat current: completion replays the same song, next is refused
        Bundle b = new Bundle();
        // REPEAT_CURRENT has ordinal 1, which the service mirrors in its extras as REPEAT_MODE.
        b.putInt("REPEAT_MODE", MediaPlaybackService.RepeatMode.REPEAT_CURRENT.ordinal());
        controller.getTransportControls().sendCustomAction("CMD_REPEAT", b);
        assertEquals(MediaPlaybackService.RepeatMode.REPEAT_CURRENT, svc.repeatMode);
        assertEquals(1, svc.extras.getInt("REPEAT_MODE"));
        // With repeat current, completion replays index 2 and skipToNext leaves it at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(2, svc.currentIndex);
        controller.getTransportControls().skipToNext();
        assertEquals(2, svc.currentIndex);
    }

    /** Every song's file is gone: play gives up after one round of the queue instead of skipping on forever. */
    @Test
    public void playWithEveryFileMissingStops() {
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(path(i)).delete());
        }
        controller.getTransportControls().play();
        idle();
        assertEquals(PlaybackState.STATE_STOPPED, svc.player.state);
    }

    /** A recreated music screen works with the pages the pager shows, not with new detached copies. */
    @Test
    public void recreatedMusicScreenUsesTheShownPage() throws Exception {
        org.robolectric.android.controller.ActivityController<MusicActivity> screen = Robolectric.buildActivity(MusicActivity.class).setup();
        // recreate replaces the activity, and screen.get returns the new instance.
        screen.recreate();
        MusicActivity music = screen.get();
        assertTrue(music.mCurrentFragment.isAdded());
    }
}
