/*
 * Keeps a job scheduled through JobScheduler under the fixed id 1009, persisted across reboots.
 * Below API 24 the job is periodic every 30 minutes. From API 24 it is a one-shot job with a
 * 30-minute minimum delay, and onStartJob schedules the next one, so the jobs form a chain.
 * Failures while scheduling are caught and ignored.
 */
package com.briviren.torderia.remoteconfig;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.briviren.torderia.app.TouchApp;

import java.util.concurrent.TimeUnit;

public class RemoteSyncService extends JobService {
    /**
     * 30 minutes, or 1,800,000 milliseconds.
     */
    public static final long INTERVAL = TimeUnit.MINUTES.toMillis(30);

    public RemoteSyncService() {
    }

    public static void scheduleSync() {
        Context context = TouchApp.appContext;
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            // Scheduling again with the same id replaces any pending job with that id, so repeated
            // calls never stack up jobs.
            JobInfo.Builder builder = new JobInfo.Builder(1009,
                    new ComponentName(context, RemoteSyncService.class)).setPersisted(true);
            if (Build.VERSION.SDK_INT < 24) {
                builder.setPeriodic(INTERVAL);
            } else {
                builder.setMinimumLatency(INTERVAL);
            }
            try {
                scheduler.schedule(builder.build());
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            // one-shot jobs on N and above have to be scheduled again
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scheduleSync();
            }
        } catch (Throwable ignored) {

        }
        // False tells the system that no work continues after this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to retry a stopped job.
        return false;
    }
}
