/*
 * Registers two launcher activities with Robolectric's package manager, opens the app picker and
 * taps items in its grid. start() polls until the activity's background load has set its adapter,
 * indexOf maps a package to a grid position, and pick() clicks the view holder at that position.
 * With no extras, a pick finishes with RESULT_OK and pkg and clz extras. With from and pos extras
 * it posts an AppEntry to the default EventBus instead. A search narrows the adapter's items by
 * label, and an empty query restores the full list.
 */
package com.briviren.torderia.hover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.chooser.AppEntry;

/** App picker: a grid of launcher apps; a pick returns pkg/clz or posts an AppEntry. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class AppChooseActivityTest {
    final List<AppEntry> posted = new ArrayList<>();

    @Before
    public void installApps() {
        // Each package gets an activity named Main with a MAIN/LAUNCHER filter. The activity is
        // added before its filter, so the filter attaches to a component the package manager
        // already knows.
        for (String pkg : new String[]{"com.example.maps", "com.example.clock"}) {
            ComponentName cn = new ComponentName(pkg, pkg + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, launcher);
        }
    }

    @Subscribe
    public void onAppEntry(AppEntry entry) {
        posted.add(entry);
    }

    /** Starts the picker and waits for its background app list. */
    AppChooseActivity start(Intent intent) throws InterruptedException {
        AppChooseActivity activity = Robolectric.buildActivity(AppChooseActivity.class, intent).setup().get();
        // Polls up to 200 rounds of 10 ms, about 2 seconds. Each round idles the main looper so
        // the result of the background load can set adapter. On timeout the activity is returned
        // anyway, and the first read of a null adapter fails the test.
        for (int i = 0; i < 200 && activity.adapter == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /**
     * Returns the first adapter row whose ResolveInfo belongs to the package, or -1 when no row
     * does. With two apps, the answer is 0 or 1 depending on the adapter's order.
     */
    int indexOf(AppChooseActivity activity, String pkg) {
        for (int i = 0; i < activity.adapter.items.size(); i++) {
            if (((ResolveInfo) activity.adapter.items.get(i).value).activityInfo.packageName.equals(pkg)) {
                return i;
            }
        }
        return -1;
    }

    void pick(AppChooseActivity activity, String pkg) {
        ShadowLooper.idleMainLooper();
        // Idling first lets the RecyclerView lay out, so the holder exists. A -1 index or an
        // unbound row gives a null holder, and this line throws NullPointerException.
        activity.mAppGrid.findViewHolderForAdapterPosition(indexOf(activity, pkg)).itemView.performClick();
    }

    @Test
    public void pickReturnsPackageAndClass() throws Exception {
        AppChooseActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AppChooseActivity.class));
        pick(activity, "com.example.clock");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("com.example.clock", result.getStringExtra("pkg"));
        assertEquals("com.example.clock.Main", result.getStringExtra("clz"));
    }

    @Test
    public void pickForSlotPostsEntryWithPosition() throws Exception {
        EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppChooseActivity.class)
                    .putExtra("from", 4).putExtra("pos", 2);
            pick(start(intent), "com.example.maps");
        } finally {
            // Unregistering in finally keeps a failed pick from leaving this instance on the
            // process-wide bus.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, posted.size());
        assertEquals(4, posted.get(0).iconResId);
        assertEquals(2, posted.get(0).labelResId);
        assertEquals("com.example.maps", posted.get(0).packageName);
        assertEquals("com.example.maps.Main", posted.get(0).className);
    }

    @Test
    public void searchFiltersByLabel() throws Exception {
        AppChooseActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AppChooseActivity.class));
        // The query differs in case from the package name, so a match shows the filter ignores
        // case. The filter runs on filterThread; joining it for up to 2 s and then idling applies
        // its result on the main thread.
        AppChooseActivity.filterApps(activity, "MAPS");
        activity.filterThread.join(2000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.adapter.items.size());
        assertEquals(0, indexOf(activity, "com.example.maps"));
        AppChooseActivity.filterApps(activity, "");
        // No join or idle comes first: an empty query must restore every app at once.
        assertEquals(activity.apps.size(), activity.adapter.items.size());
    }
}
