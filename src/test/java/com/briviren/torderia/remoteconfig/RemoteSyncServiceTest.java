/*
 * Checks that the remote-config JobService schedules its next run every time a run starts, under
 * job id 1009, with RemoteSyncService.INTERVAL as the minimum latency.
 */
package com.briviren.torderia.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each run of the remote-config sync job schedules the next one, 30 minutes on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSyncServiceTest {

    @Test
    public void eachRunSchedulesTheNextOne() {
        RemoteSyncService service = Robolectric.setupService(RemoteSyncService.class);
        JobScheduler scheduler = (JobScheduler) service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first means any pending job found afterwards can only have come from
        // onStartJob.
        scheduler.cancel(1009);
        assertNull(scheduler.getPendingJob(1009));
        // By the JobService contract, false means the run is already complete and nothing
        // continues in the background.
        assertFalse(service.onStartJob(null));
        JobInfo next = scheduler.getPendingJob(1009);
        assertNotNull(next);
        // The next run is delayed by at least INTERVAL and targets this same service class.
        assertEquals(RemoteSyncService.INTERVAL, next.getMinLatencyMillis());
        assertEquals(RemoteSyncService.class.getName(), next.getService().getClassName());
    }
}
