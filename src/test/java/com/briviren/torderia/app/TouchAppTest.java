/*
 * Checks the state left by TouchApp.onCreate once Robolectric has created the application. It
 * expects the static appContext, a started and EventBus-registered FloatDotManager with its
 * settings observer, receivers for screen-on and user-present, and two scheduled jobs. Nothing is
 * triggered here; each check only reads what startup registered.
 */
package com.briviren.torderia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.briviren.torderia.bird.BirdJobService;
import com.briviren.torderia.remoteconfig.RemoteSyncService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.chooser.FloatDotManager;
import app.keyguard.KeyguardMonitor;
import torderia.service.ScreenStateReceiver;

/** Process init: what TouchApp.onCreate brings up (dot manager, screen-on and unlock receivers, keep-alive and remote-config sync jobs). */
@RunWith(RobolectricTestRunner.class)
public class TouchAppTest {

    @Test
    public void onCreateStartsTheBackgroundParts() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class declared in the manifest, so the application
        // must be a TouchApp and must have stored itself as appContext.
        assertTrue(app instanceof TouchApp);
        assertEquals(app, TouchApp.appContext);

        FloatDotManager dot = FloatDotManager.Holder.INSTANCE;
        assertTrue(dot.started);
        assertTrue(EventBus.getDefault().isRegistered(dot));
        // (the dot manager is a process singleton, so its observer sits on the first test's resolver)
        assertNotNull(dot.settingsObserver);

        boolean screen = false, keyguard = false;
        // Scans registered receivers for a ScreenStateReceiver filtering SCREEN_ON and a
        // KeyguardMonitor filtering USER_PRESENT. Matching both the type and the action keeps
        // unrelated receivers from passing.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            screen |= w.broadcastReceiver instanceof ScreenStateReceiver && w.intentFilter.hasAction("android.intent.action.SCREEN_ON");
            keyguard |= w.broadcastReceiver instanceof KeyguardMonitor && w.intentFilter.hasAction("android.intent.action.USER_PRESENT");
        }
        assertTrue(screen);
        assertTrue(keyguard);

        // the first runs of the two self-rescheduling jobs
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Jobs are looked up by id: 1000 must run BirdJobService, and 1009 must run
        // RemoteSyncService.
        JobInfo bird = scheduler.getPendingJob(1000);
        assertNotNull(bird);
        assertEquals(BirdJobService.class.getName(), bird.getService().getClassName());
        JobInfo sync = scheduler.getPendingJob(1009);
        assertNotNull(sync);
        assertEquals(RemoteSyncService.class.getName(), sync.getService().getClassName());
        // The sync job is one-shot, with RemoteSyncService.INTERVAL as its minimum delay; it is
        // not a periodic job.
        assertEquals(RemoteSyncService.INTERVAL, sync.getMinLatencyMillis());
        assertFalse(sync.isPeriodic());
    }
}
