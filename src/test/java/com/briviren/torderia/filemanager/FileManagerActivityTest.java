/*
 * Drives FileManagerActivity over Robolectric's external storage directory: it creates folders and
 * a file first, then checks the listing order, walking into a folder by tapping its row, going
 * back up by tapping the path bar, and that tapping a file leaves the listing as it was. The
 * adapter only gets a new list on the main thread after background diffing, so each step waits
 * with waitFor before reading it.
 */
package com.briviren.torderia.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Walking folders in the file browser, down by tapping rows and up through the path bar. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class FileManagerActivityTest {

    /** The adapter diffs new lists on a background thread; wait until the main thread has them. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 5 ms sleeps, about two seconds, idling the main looper each
        // time; on timeout it falls through silently and leaves the failure to the asserts.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String name(FileManagerActivity a, int pos) {
        // getItem2 returns the adapter's entry at a position, which here is cast to a File.
        return ((File) a.adapter.getItem2(pos)).getName();
    }

    @Test
    public void walksDownByRowAndBackUpByPathBar() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        new File(sd, "DCIM/Camera").mkdirs();
        new File(sd, "apple").mkdirs();
        // apple, DCIM and Zed test case-insensitive order, since a plain sort would put DCIM and
        // Zed ahead of apple.
        new File(sd, "Zed").mkdirs();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        assertEquals(sd.getAbsolutePath(), activity.pathBar.getPath().getAbsolutePath());
        // The count is kept so the return to this folder can be recognised later by its size.
        int count = activity.adapter.getItemCount();
        // names sort without regard to case
        assertEquals("apple", name(activity, 0));
        assertEquals("DCIM", name(activity, 1));
        assertEquals("Zed", name(activity, count - 1));

        // Position 1 is DCIM, whose listing holds only Camera, hence the wait for a single item.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.adapter.getItemCount() == 1);
        assertEquals("Camera", name(activity, 0));
        assertEquals(new File(sd, "DCIM"), activity.pathBar.getPath());

        // path bar reads: root > internal > DCIM; tap the internal storage item
        TextView internal = (TextView) activity.pathBar.container.getChildAt(2);
        // Each path bar item holds its folder as its tag, which is the folder it opens.
        assertEquals(sd, internal.getTag());
        internal.performClick();
        waitFor(() -> activity.adapter.getItemCount() == count);
        assertEquals(sd, activity.pathBar.getPath());
        assertEquals("DCIM", name(activity, 1));
        assertEquals(3, activity.pathBar.container.getChildCount());
    }

    /** Tapping a file row is not a folder to walk into: the listing and the path bar stay. */
    @Test
    public void tappingAFileKeepsTheFolderListed() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // mkdirs runs first so createNewFile has a directory to create the file in.
        sd.mkdirs();
        new File(sd, "notes.txt").createNewFile();
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        int count = activity.adapter.getItemCount();
        int pos = 0;
        while (!"notes.txt".equals(name(activity, pos))) pos++;

        activity.recyclerView.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // The count never changes for a file, so this wait runs its full timeout before the same
        // folder and the same count are checked.
        waitFor(() -> activity.adapter.getItemCount() != count);
        assertEquals(sd, activity.pathBar.getPath());
        assertEquals(count, activity.adapter.getItemCount());
    }
}
