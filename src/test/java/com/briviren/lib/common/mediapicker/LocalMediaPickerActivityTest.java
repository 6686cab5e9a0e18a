/*
 * Runs LocalMediaPickerActivity against a fake MediaStore provider. setUp makes RxJava io work
 * synchronous, grants storage access and registers the fake under the MediaStore authority;
 * tearDown resets the schedulers. The test inserts image rows and opens the picker with a
 * one-photo limit. It then checks the album list and grid, taps two checkboxes and reads the
 * result the picker returns.
 */
package com.briviren.lib.common.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.briviren.torderia.gallery.GalleryFragmentTest.FakeMediaProvider;

import app.mediapicker.internal.MediaQueries;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The local media picker returns the picked photo under "sel_photos". */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class LocalMediaPickerActivityTest {

    @Before
    public void setUp() {
        // Trampoline runs the media queries on the calling thread, so the albums are loaded once
        // the main looper is idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Inserts one image row with bucket, path, name and mime columns. The bucket id comes from
     * MediaQueries.bucketIdOf, so files in the same folder share an album. The bucket name is the
     * last path segment, for example Camera for /sdcard/DCIM/Camera.
     */
    static void addImage(String dir, String name) {
        ContentValues row = new ContentValues();
        row.put("bucket_id", MediaQueries.bucketIdOf(dir));
        row.put("bucket_display_name", dir.substring(dir.lastIndexOf('/') + 1));
        row.put("_data", dir + "/" + name);
        row.put("_display_name", name);
        row.put("mime_type", "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void pickedPhotoIsReturnedAsSelPhotos() {
        // Two images in Camera and one in Pictures give three albums: the all album with 3 items,
        // then one per folder.
        addImage("/sdcard/DCIM/Camera", "c1.jpg");
        addImage("/sdcard/DCIM/Camera", "c2.jpg");
        addImage("/sdcard/Pictures", "p1.jpg");
        // what the menu-style and music-theme screens ask for: one photo
        PickParams.Builder builder = new PickParams.Builder();
        // multiple is on but maxCount is 1, so only one photo may end up selected.
        builder.maxCount = 1;
        builder.multiple = true;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = LocalMediaPickerActivity.createIntent(caller, new PickParams(builder));
        LocalMediaPickerActivity picker = Robolectric.buildActivity(LocalMediaPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the "all" album first, then one per bucket
        assertEquals(3, picker.albums.size());
        assertEquals(MediaQueries.allMediaBucketId, picker.albums.get(0).bucketId);
        assertEquals(3, picker.albums.get(0).count);
        assertEquals(3, picker.photoGrid.getTotalCount());

        GridView grid = (GridView) picker.photoGrid.getContentView();
        // Two taps under a limit of 1 must still leave a single selection, and the ok button is
        // enabled once a photo is selected.
        grid.getChildAt(0).findViewById(android.R.id.checkbox).performClick();
        grid.getChildAt(2).findViewById(android.R.id.checkbox).performClick();
        assertEquals(1, picker.photoGrid.getSelCount());
        assertTrue(picker.okView.isEnabled());
        picker.okView.performClick();

        // Clicking ok finishes the picker with RESULT_OK and a sel_photos array of MediaObject.
        // The path field holds the full file path stored in _data, here /sdcard/Pictures/p1.jpg.
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Parcelable[] sel = shadow.getResultIntent().getParcelableArrayExtra("sel_photos");
        assertEquals(1, sel.length);
        assertEquals("/sdcard/Pictures/p1.jpg", ((MediaObject) sel[0]).path);
    }
}
