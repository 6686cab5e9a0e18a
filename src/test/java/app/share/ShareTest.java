/*
 * Exercises the share panel that sends a saved screenshot to another app, and the ranking
 * ShareHelper.queryShareTargets gives share targets. setUp empties both preference stores and
 * FileProvider's static root cache. addSendTarget registers fake activities that accept
 * ACTION_SEND for images with the shadow package manager. The panel test drives the dialog through
 * its ViewPager grid and checks the started intent and the usage counter. The ranking test seeds
 * usage and the last-share preference, then reads the query order.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.capture.overlay.CapSettings;
import app.lifecycle.PrefsStore;
import app.lifecycle.WidgetIds;

/** The share panel (screenshot thumbnail "share") and the order it lists share targets in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class ShareTest {

    Application app;

    /** Settings and FileProvider's roots are kept in statics, while every Robolectric test gets a new storage folder. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefsStore.prefs.edit().clear().commit();
        AppUsageTracker.prefs.edit().clear().commit();
        // FileProvider keeps its path roots in this static map; clearing it makes the next lookup
        // rebuild them under this test's folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    ComponentName addSendTarget(String pkg) throws Exception {
        ComponentName target = new ComponentName(pkg, pkg + ".Share");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(target, filter);
        return target;
    }

    @Test
    public void panelSendsTheFileToThePickedApp() throws Exception {
        ComponentName target = addSendTarget("com.example.chat");
        File dir = new File(CapSettings.getSaveDir());
        dir.mkdirs();
        File shot = new File(dir, "shot.png");
        // An empty file is created so the panel has a real file in the save folder to share.
        new FileOutputStream(shot).close();

        SharePanel panel = new SharePanel(app, "image/*", shot, "Share");
        assertTrue(panel.dialog.show());
        // Idling lets the dialog lay out its pager, so the first grid page and its child views
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = panel.dialog.rootLayout.findViewById(WidgetIds.pager);
        GridView page = (GridView) pager.getChildAt(0);
        assertEquals(1, page.getAdapter().getCount());
        // The only registered target sits at position 0, so clicking child 0 picks it.
        page.performItemClick(page.getChildAt(0), 0, 0);

        assertFalse(panel.dialog.rootLayout.isAttachedToWindow());
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(target, send.getComponent());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is passed as a content URI under the package's fileprovider authority rather
        // than as a file path.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        // Usage is counted under the flattened component name: package and class joined by a
        // slash.
        assertEquals(1, AppUsageTracker.prefs.getInt("com.example.chat/com.example.chat.Share", 0));
    }

    @Test
    public void targetsOrderedByLastShareThenUsageThenKnownAppsThenRest() throws Exception {
        // Targets are registered in the reverse of the expected order, so registration order alone
        // cannot produce a passing result.
        addSendTarget("com.example.rest");
        addSendTarget("com.twitter.android");
        addSendTarget("com.whatsapp");
        addSendTarget("com.example.used");
        addSendTarget("com.example.last");
        // recordLaunch takes the ResolveInfo that the query returns, so one query runs first and
        // only the used app gets one launch.
        for (ResolveInfo info : ShareHelper.queryShareTargets(app, "image/png")) {
            if (info.activityInfo.packageName.equals("com.example.used")) {
                AppUsageTracker.recordLaunch(info);
            }
        }
        PrefsStore.putStringPref("last_share", "com.example.last/com.example.last.Share");
        List<ResolveInfo> targets = ShareHelper.queryShareTargets(app, "image/png");
        // The last share leads, the app with one recorded launch follows, the two known packages
        // keep their own relative order, and the unknown package falls to the end.
        String[] expected = {"com.example.last", "com.example.used", "com.whatsapp", "com.twitter.android", "com.example.rest"};
        assertEquals(expected.length, targets.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], targets.get(i).activityInfo.packageName);
        }
        // the last share leads for one query only
        assertEquals("com.example.used", ShareHelper.queryShareTargets(app, "image/png").get(0).activityInfo.packageName);
    }
}
