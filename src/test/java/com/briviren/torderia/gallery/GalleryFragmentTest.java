/*
 * Drives the gallery tab of MainActivity under Robolectric and checks it against real one-byte
 * files in the screenshot and recording save folders and against MediaStore rows held by
 * FakeMediaProvider. setUp makes Rx io work run inline, clears preferences and the fragment's
 * static bucket ids, grants storage permission and registers the provider. Each test writes its
 * files and rows before openGalleryTab builds the activity, since the album list is asserted right
 * after startup. Album and grid rows are tapped by adapter position, followed by idle() so posted
 * work finishes before the assertions. tearDown removes the scheduler hook.
 */
package com.briviren.torderia.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.capture.overlay.CapSettings;
import app.lifecycle.PrefsStore;
import app.mediapicker.internal.MediaQueries;
import app.screenrecord.recorder.RecordSettings;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The gallery tab lists the albums, opens the viewer on a tapped item, switches view mode and deletes albums. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class GalleryFragmentTest {

    /** MediaStore stand-in: keeps inserted rows per table and answers column queries, bucket_id=? only. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order, one list per table, and a row's position plus one is
         * the _id that insert gave it.
         */
        final List<ContentValues> images = new ArrayList<>();
        final List<ContentValues> videos = new ArrayList<>();

        /**
         * Any uri whose path contains "/video/" goes to videos, and every other uri goes to
         * images. For example, Video.Media.EXTERNAL_CONTENT_URI has the path
         * /external/video/media, so it picks videos.
         */
        List<ContentValues> table(Uri uri) {
            return uri.getPath().contains("/video/") ? videos : images;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, which lets Robolectric attach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has exactly the requested columns, in the requested order.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : table(uri)) {
                // The only selection understood is the exact text "bucket_id=?", compared as a
                // string against args[0]. Any other selection, including null, returns every row
                // of the table.
                if ("bucket_id=?".equals(selection) && !args[0].equals(row.getAsString("bucket_id"))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row never received comes back as null; addMedia fills only
                    // bucket_id, bucket_display_name, _data, _display_name, date_added and _size.
                    values[i] = row.get(projection[i]);
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> t = table(uri);
            // _id is the table's size after the add, so the first image gets 1 and the second gets
            // 2. Images and videos are numbered separately, so both tables can hold an _id of 1.
            values.put("_id", t.size() + 1);
            t.add(values);
            // The returned uri ends in the same number that was just stored as _id.
            return Uri.withAppendedPath(uri, String.valueOf(t.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update leave every row as it is and report zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // The trampoline runs work scheduled on Schedulers.io() at once on the calling thread, so
        // loads started by the fragment are done by the time idle() returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // PrefsStore.prefs outlives a single test, so clearing it drops home_frags and any
        // save-folder choice left by an earlier test.
        PrefsStore.prefs.edit().clear().commit();
        // These statics live on the fragment class, not the instance, and are reset so no bucket
        // id from a previous test carries over.
        GalleryFragment.screenshotBucketId = 0;
        GalleryFragment.screenRecordBucketId = 0;
        // With the permission already granted, the tab loads media instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under MediaStore.AUTHORITY, so every content-resolver call on a MediaStore
        // uri in this test reaches FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Without the reset, later test classes would keep running io work on the trampoline.
        RxJavaPlugins.reset();
    }

    /**
     * Writes a one-byte file and sets its modification time, which lets a test fix the order: a
     * larger time means newer. mkdirs creates the save folder if this is the first file.
     */
    static File touch(String dir, String name, long time) throws Exception {
        new File(dir).mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        f.setLastModified(time);
        return f;
    }

    /**
     * bucket_id comes from MediaQueries.bucketIdOf(dir), the same function the tests use to look
     * up mediaMap, so rows from one folder fall into one album. _data holds the full path.
     */
    static void addMedia(Uri table, String dir, String album, String name, long dateAdded, long size) {
        ContentValues row = new ContentValues();
        row.put("bucket_id", MediaQueries.bucketIdOf(dir));
        row.put("bucket_display_name", album);
        row.put("_data", dir + "/" + name);
        row.put("_display_name", name);
        row.put("date_added", dateAdded);
        row.put("_size", size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }

    static void addImage(String dir, String album, String name) {
        // date_added and _size are 0, which is fine for tests that don't check ordering.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir, album, name, 0, 0);
    }

    static GalleryFragment openGalleryTab() {
        // With home_frags set to "1", the activity's current fragment is the gallery, and the cast
        // below depends on that.
        PrefsStore.prefs.edit().putString("home_frags", "1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup only queues the fragment's loading; idling runs it.
        idle();
        return (GalleryFragment) main.currentFragment;
    }

    static void idle() {
        // Runs every task queued on the main looper so far, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabListsAlbumsAndOpensViewerOnTappedImage() throws Exception {
        // The screenshot folder gets two files, s1 older and s2 newer, and the recording folder
        // gets one. s2.jpg is also added as a MediaStore row in the screenshot bucket.
        String shots = CapSettings.getSaveDir();
        touch(shots, "s1.png", 1000000L);
        File newest = touch(shots, "s2.jpg", 2000000L);
        touch(RecordSettings.getSaveDir(), "r1.mp4", 1000000L);
        addImage(shots, "ScreenShot", "s2.jpg");
        addImage("/sdcard/DCIM/Camera", "Camera", "c1.png");
        addImage("/sdcard/DCIM/Camera", "Camera", "c2.png");
        GalleryFragment gallery = openGalleryTab();
        MainActivity main = (MainActivity) gallery.getActivity();
        // Screenshots come first and count 2: s2.jpg exists both as a file and as a row but is not
        // counted twice. Index 1 counts the one recording, and the two Camera rows form the third
        // album.
        assertEquals(3, gallery.albums.size());
        assertEquals(main.getString(R.string.my_screenshot), gallery.albums.get(0).album.name);
        assertEquals(2, gallery.albums.get(0).album.count);
        assertEquals(1, gallery.albums.get(1).album.count);
        assertEquals("Camera", gallery.albums.get(2).album.name);
        assertEquals(2, gallery.albums.get(2).album.count);

        // Opening album 0 shows the grid with both screenshots. Grid item 0 is s2 (modification
        // time 2000000), so the grid lists newest first.
        gallery.mAlbumRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        idle();
        assertEquals(View.VISIBLE, gallery.mGridRecyclerView.getVisibility());
        assertEquals(2, gallery.gridAdapter.getItemCount());
        gallery.mGridRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePageActivity.class.getName(), viewer.getComponent().getClassName());
        // The extras need MediaObject's class loader to unparcel a class from the library package.
        viewer.setExtrasClassLoader(MediaObject.class.getClassLoader());
        assertEquals(newest.getAbsolutePath(), ((MediaObject) viewer.getParcelableExtra(ImagePageActivity.KEY_ITEM)).url);
        // handleBack returns true while the grid is open, consuming back and showing the album
        // list again.
        assertTrue(gallery.handleBack());
        assertEquals(View.VISIBLE, gallery.mAlbumRecyclerView.getVisibility());
    }

    @Test
    public void otherAlbumMixesImagesAndVideosNewestFirstAndOpensVideosInPlayer() throws Exception {
        String dir = "/sdcard/DCIM/Camera";
        // Three items share one bucket across both tables. Their date_added values (300, 200, 100)
        // run newest first, while their sizes (10, 50, 99) run the other way.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir, "Camera", "new.jpg", 300, 10);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dir, "Camera", "mid.jpg", 200, 50);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, dir, "Camera", "old.mp4", 100, 99);
        GalleryFragment gallery = openGalleryTab();
        // No save-folder files exist, yet there are three albums: the screenshot and recording
        // albums are listed anyway, and Camera sits at index 2.
        assertEquals(3, gallery.albums.size());

        gallery.mAlbumRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.click_view).performClick();
        idle();
        // The order is by date_added across images and videos: new (300), mid (200), old (100).
        // Sorting by size would have reversed it.
        List<MediaObject> shown = gallery.mediaMap.get(MediaQueries.bucketIdOf(dir));
        assertEquals(dir + "/new.jpg", shown.get(0).path);
        assertEquals(dir + "/mid.jpg", shown.get(1).path);
        assertEquals(dir + "/old.mp4", shown.get(2).path);

        // Tapping the video starts VideoGalleryActivity, and its "items" list holds only that one
        // video, not the two images beside it.
        gallery.mGridRecyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.click_view).performClick();
        Intent player = shadowOf(gallery.getActivity()).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), player.getComponent().getClassName());
        player.setExtrasClassLoader(MediaObject.class.getClassLoader());
        assertEquals(1, player.getParcelableArrayListExtra("items").size());
    }

    /** L: chosen save folders open in their albums, grid mode draws with its animation, delete removes an album's files. */
    @Test
    public void chosenFoldersGridModeAndDelete() throws Exception {
        // The cap_save_dir and sr_save_dir preferences point the save folders at Shots and Recs
        // under external storage, so album 0 reads the two files written to Shots.
        File root = Environment.getExternalStorageDirectory();
        String shots = new File(root, "Shots").getPath();
        String recs = new File(root, "Recs").getPath();
        PrefsStore.prefs.edit().putString("cap_save_dir", shots).putString("sr_save_dir", recs).commit();
        touch(shots, "s1.png", 1000000L);
        touch(shots, "s2.png", 2000000L);
        touch(recs, "r1.mp4", 1000000L);
        GalleryFragment gallery = openGalleryTab();
        RecyclerView albums = gallery.mAlbumRecyclerView;
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        idle();
        assertEquals(2, gallery.gridAdapter.getItemCount());
        // This returns to the album list before the modes are switched. The return value is not
        // checked here.
        gallery.handleBack();

        // For each mode, the list is measured, laid out and drawn by hand at 540x960 so children
        // exist. Drawing sets each child's layout-animation parameters, and both modes must yield
        // the grid kind.
        for (int mode : new int[]{R.id.mode_grid, R.id.mode_list}) {
            gallery.menuItemListener.onMenuItemClick(gallery.mToolBar.getMenu().findItem(mode));
            albums.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
            albums.layout(0, 0, 540, 960);
            albums.draw(new Canvas(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)));
            assertTrue(albums.getChildAt(0).getLayoutParams().layoutAnimationParameters
                    instanceof GridLayoutAnimationController.AnimationParameters);
        }

        // A long press selects album 0 (Shots), then delete in the toolbar opens a dialog whose
        // positive button confirms.
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performLongClick();
        gallery.menuItemListener.onMenuItemClick(gallery.mToolBar.getMenu().findItem(R.id.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the selected album's files go: Shots ends empty, and r1.mp4 in Recs stays. The
        // counts become 0 and 1.
        assertEquals(0, new File(shots).list().length);
        assertTrue(new File(recs, "r1.mp4").exists());
        assertEquals(0, gallery.albums.get(0).album.count);
        assertEquals(1, gallery.albums.get(1).album.count);
    }

    /** An empty album shows the empty view; back returns to the album list and opening it again shows no stale grid. */
    @Test
    public void emptyAlbumBackReturnsToAlbumList() throws Exception {
        // The single Camera row forms the album at position 2.
        addImage("/sdcard/DCIM/Camera", "Camera", "c1.png");
        GalleryFragment gallery = openGalleryTab();
        RecyclerView albums = gallery.mAlbumRecyclerView;
        // Opening and leaving a non-empty album first lets the grid hold content before the empty
        // album is opened.
        albums.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.click_view).performClick();
        idle();
        assertTrue(gallery.handleBack());

        // no screenshots yet: the first album is empty
        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        idle();
        assertEquals(View.VISIBLE, gallery.mEmptyView.getVisibility());
        assertTrue(gallery.handleBack());
        assertEquals(View.VISIBLE, albums.getVisibility());
        // Back must hide the empty view again, not just show the album list over it.
        assertEquals(View.GONE, gallery.mEmptyView.getVisibility());

        albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        idle();
        assertEquals(View.VISIBLE, gallery.mEmptyView.getVisibility());
        // On reopening, only the empty view shows, and the grid from the earlier album stays
        // hidden.
        assertTrue(gallery.mGridRecyclerView.getVisibility() != View.VISIBLE);
    }
}
