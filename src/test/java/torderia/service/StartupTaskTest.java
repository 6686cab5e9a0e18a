/*
 * Runs StartupTask once on the test application and checks that the favourite stored under fav_1
 * lands in slot 0 of AppIconCache with a real icon, while slot 1, which has no stored favourite,
 * keeps the empty component. The io scheduler is swapped for a trampoline during the test and
 * reset afterwards.
 */
package torderia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.briviren.torderia.app.TouchApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.favorite.AppIconCache;
import app.lifecycle.PrefsStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Icon cache warm-up: the startup step loads the stored favourite apps and their icons into the cache. */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void startupLoadsFavouriteSlotsIntoIconCache() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName("com.example.fav", "com.example.fav.Main");
        // The activity is registered with the package manager so the stored component resolves and
        // gets an icon rather than the empty one.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        PrefsStore.prefs.edit().putString("fav_1", cn.flattenToString()).commit();
        // The io-thread load runs in line, so its result can be read when run() returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        new StartupTask((TouchApp) app).run();
        AppIconCache cache = AppIconCache.getInstance();
        // fav_1 ends up at cache index 0, so the key number is one above the slot index.
        assertEquals(cn, cache.componentCache.get(0));
        assertNotSame(AppIconCache.EMPTY_ICON, cache.iconCache.get(0));
        assertEquals(AppIconCache.EMPTY_COMPONENT, cache.componentCache.get(1));
    }
}
