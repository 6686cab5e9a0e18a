package com.briviren.torderia.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.briviren.lib.common.viewpager.ViewPager;
import com.briviren.torderia.cn.R;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.capture.overlay.ScreenCapture;
import app.lifecycle.PrefsStore;

/** Share screenshot: cap_action 2 opens CapShareActivity; picking an app saves then shares the file. */
@RunWith(RobolectricTestRunner.class)
public class CapShareTest {

    @Before
    public void forgetFileProviderRoots() {
        // FileProvider keeps its roots in a static cache, while each test gets new storage folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void pickedAppGetsTheSavedScreenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screenshot is written to storage before it is shared, so the write permission is
        // granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit() is synchronous, so cap_action is already 2 when onBitmapReady reads it a few
        // lines below.
        PrefsStore.prefs.edit().clear().putInt("cap_action", 2).commit();
        // This is the only ACTION_SEND target the shadow package manager knows, so it becomes
        // position 0 in the grid clicked later.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.Send";
        // The entry's label and icon are loaded through applicationInfo, so it uses the test app's
        // own.
        target.activityInfo.applicationInfo = app.getApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);

        ScreenCapture.SingletonHolder.instance.rotation = 0;
        // With cap_action 2, the bitmap is not saved here; the next started activity must be
        // CapShareActivity.
        ScreenCapture.SingletonHolder.instance.onBitmapReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CapShareActivity.class.getName(), open.getComponent().getClassName());

        // Building from the captured intent hands the activity whatever extras onBitmapReady put
        // on it.
        CapShareActivity activity = Robolectric.buildActivity(CapShareActivity.class, open).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        GridView grid = (GridView) pager.getChildAt(0);
        // Clicking position 0 starts the save on saveThread, so the share intent does not exist
        // yet when this returns.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Joining for at most 5 s waits for the save; idling then runs the work the thread posted
        // to the main looper, which starts the share.
        activity.saveThread.join(5000);
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.chat.Send", share.getComponent().getClassName());
        // A non-null stream shows the saved file was handed over as a content uri.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.isFinishing());
    }
}
