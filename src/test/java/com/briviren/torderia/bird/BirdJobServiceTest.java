/*
 * Checks that BirdJobService reschedules itself: after a single run, a persisted job with id 1000
 * is pending for the same service, with jobInterval as its minimum latency.
 */
package com.briviren.torderia.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each run of the keep-alive job schedules the next one. */
@RunWith(RobolectricTestRunner.class)
public class BirdJobServiceTest {

    @Test
    public void eachRunSchedulesTheNextOne() {
        BirdJobService service = Robolectric.setupService(BirdJobService.class);
        JobScheduler scheduler = (JobScheduler) service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(1000); // the first run, scheduled by TouchApp
        // Returning false tells the scheduler that the job's work is already done when the method
        // returns.
        assertFalse(service.onStartJob(null));
        JobInfo next = scheduler.getPendingJob(1000);
        assertNotNull(next);
        // A persisted job is kept by the scheduler across a device reboot.
        assertTrue(next.isPersisted());
        assertEquals(BirdJobService.jobInterval, next.getMinLatencyMillis());
        assertEquals(BirdJobService.class.getName(), next.getService().getClassName());
    }
}
