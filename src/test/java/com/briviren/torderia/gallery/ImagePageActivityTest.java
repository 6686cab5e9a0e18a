/*
 * Covers ImagePageActivity's set-as, share and delete actions and its entry from a single file
 * path. Each test writes one-byte images with ordered modification times into the screenshot save
 * folder, builds the activity from the intent that start or startWithFile sent, and then clicks
 * menu items through the shadow. Results are read from the started intents, the share dialog, the
 * files on disk and the pager's state.
 */
package com.briviren.torderia.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.PhotoBean;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapListActivity;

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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import app.capture.overlay.CapSettings;
import app.lifecycle.PrefsStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The image viewer's delete, share and set-as; opening it from a screenshot thumbnail. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class ImagePageActivityTest {

    /** Settings and FileProvider's roots are kept in statics, while every Robolectric test gets a new storage folder. */
    @Before
    public void forgetStaticState() throws Exception {
        PrefsStore.prefs.edit().clear().commit();
        // The cache is a private static field reached by reflection, so a FileProvider without a
        // field of this name makes getDeclaredField throw and fails every test in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a one-byte file with the given modification time and returns a PhotoBean whose url is
     * its absolute path and whose title is the file name. Nothing is added to MediaStore.
     */
    static MediaObject image(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(1);
        out.close();
        f.setLastModified(time);
        MediaObject m = new PhotoBean();
        m.url = f.getAbsolutePath();
        m.title = name;
        return m;
    }

    @Test
    public void setAsSharesAndDeletesTheShownImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(CapSettings.getSaveDir());
        ArrayList<MediaObject> items = new ArrayList<>();
        // a.png is older and b.png newer. The viewer is opened on b, index 1 of the list.
        items.add(image(dir, "a.png", 1000000L));
        items.add(image(dir, "b.png", 2000000L));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePageActivity.start(host, items, items.get(1), true, null);
        // start only sends an intent from host, and the activity is built from that intent so it
        // receives the same extras.
        Intent start = shadowOf(host).getNextStartedActivity();
        ImagePageActivity activity = Robolectric.buildActivity(ImagePageActivity.class, start).setup().get();
        assertEquals(1, activity.mPager.getCurrentItem());

        // set as: ATTACH_DATA with a readable uri of the shown file
        shadowOf(activity).clickMenuItem(R.id.set_as);
        // The uri is a content uri, not a file path, and its path still ends in the shown file's
        // name, b.png.
        Intent attach = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.ATTACH_DATA", attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
        assertTrue(attach.getData().getPath().endsWith("b.png"));

        // share: the panel lists the SEND targets; picking one sends the file to it
        ComponentName target = new ComponentName("com.example.chat", "com.example.chat.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
        shadowOf(activity).clickMenuItem(R.id.share);
        AlertDialog panel = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(1, panel.getListView().getAdapter().getCount());
        // Picking the row sends to that component explicitly, and the stream uri's authority is
        // the package name plus ".fileprovider".
        shadowOf(panel).clickOnItem(0);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(target, send.getComponent());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());

        // delete: the file goes and the pager keeps the other image
        shadowOf(activity).clickMenuItem(R.id.delete_confirm);
        // delete_confirm removes the file with no dialog to confirm. With one image left, the
        // viewer keeps it and stays open.
        assertFalse(new File(items.get(1).url).exists());
        assertEquals(1, activity.pageItems.size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thumbnailTapLoadsTheFolderOpensAtTheFileAndBackGoesToTheList() throws Exception {
        // The trampoline is installed only for this test and removed in finally, so the folder
        // scan runs inline.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            File dir = new File(CapSettings.getSaveDir());
            image(dir, "a.png", 1000000L);
            MediaObject middle = image(dir, "b.png", 2000000L);
            image(dir, "c.png", 3000000L);
            Application app = RuntimeEnvironment.getApplication();
            // what the screenshot thumbnail does: only the path, no list
            ImagePageActivity.startWithFile(app, middle.url, false);
            Intent start = shadowOf(app).getNextStartedActivity();
            ImagePageActivity activity = Robolectric.buildActivity(ImagePageActivity.class, start).setup().get();
            // Idling lets the folder load finish and the pager move to the file.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, activity.pageItems.size());
            assertEquals(1, activity.mPager.getCurrentItem());
            assertEquals(middle.url, ((MediaObject) activity.currentItem.payload).url);

            // Back from a viewer opened this way starts CapListActivity rather than only closing.
            activity.onBackPressed();
            Intent list = shadowOf(app).getNextStartedActivity();
            assertEquals(CapListActivity.class.getName(), list.getComponent().getClassName());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
