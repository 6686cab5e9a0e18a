/*
 * A job service that keeps itself scheduled. On API 24 and later, each run schedules job id 1000
 * again, persisted across reboots, to run no sooner than ten seconds later, and then reports its
 * work as done. Below API 24 a run schedules nothing. Started as a plain service, it returns
 * START_STICKY.
 */
package com.briviren.torderia.bird;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BirdJobService extends JobService {

    /**
     * Ten seconds in milliseconds (10000), the unit that the JobInfo latency and period setters
     * take.
     */
    public static final long jobInterval = TimeUnit.SECONDS.toMillis(10);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context ctx = getApplicationContext();
            JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService(JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                JobInfo.Builder builder = new JobInfo
                        .Builder(1000, new ComponentName(ctx, BirdJobService.class))
                        .setPersisted(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setMinimumLatency(jobInterval);
                } else {
                    builder.setPeriodic(jobInterval);
                }
                // If scheduling throws, the chain of self-scheduled runs ends, because nothing
                // else here schedules the job.
                try {
                    jobScheduler.schedule(builder.build());
                } catch (Throwable e) {
                    // scheduling failures are ignored
                }
            }
        }
        // Returning false tells JobScheduler the work is already finished, so no jobFinished call
        // is owed. The next run comes only from the schedule call above.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
