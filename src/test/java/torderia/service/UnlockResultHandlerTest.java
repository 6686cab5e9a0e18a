/*
 * Checks the unlock handler through broadcasts: screen-off starts nothing and leaves the unlock
 * count alone, while each user-present adds one to unlock_cnt and opens TransActivity. The count
 * is read first and compared afterwards, so a value left by an earlier test does not matter.
 */
package torderia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.briviren.torderia.app.TransActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.lifecycle.PrefsStore;

/**
 * Each unlock is counted; with the audit switch on (the default, no remote config) no ad is
 * shown and TransActivity opens. Locking does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockResultHandlerTest {
    /** PrefsStore keeps the first test's preferences for the whole run: leave them as found. */
    @After
    public void clearPrefs() {
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void unlockCountsAndOpensTransActivity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        int before = PrefsStore.getInt("unlock_cnt", 0);
        // Screen-off is sent first to show that locking neither opens an activity nor counts.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(before, PrefsStore.getInt("unlock_cnt", 0));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Two broadcasts raise the count by 2, for example from 5 to 7.
        assertEquals(before + 2, PrefsStore.getInt("unlock_cnt", 0));
        assertEquals(TransActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
