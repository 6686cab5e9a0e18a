package com.briviren.torderia.app;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.briviren.torderia.bird.BirdJobService;
import com.briviren.torderia.remoteconfig.RemoteSyncService;

import app.keyguard.KeyguardMonitor;
import app.service.ServiceLocator;
import app.service.provider.ServiceFactory;
import app.toolkit.lib.capture.BitmapHost;
import app.util.AppContextHolder;
import torderia.service.MonitorInitTask;
import torderia.service.ScreenStateReceiver;
import torderia.service.StartupTask;
import torderia.service.UnlockResultHandler;

/**
 * The application object. Publishes itself and its context, then runs the start-up steps: the
 * overlay and dot bring-up, the icon cache warm-up, the service watchdog and the unlock handler.
 */
public class TouchApp extends BitmapHost {
    public static TouchApp instance;
    public static TouchApp instance3;
    public static Context appContext;
    public static Context sAppContext;

    public TouchApp() {
        instance = this;
        instance3 = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        sAppContext = appContext;
        AppContextHolder.context = appContext;
        ServiceLocator.serviceFactory = new ServiceFactory();
        new MonitorInitTask(this).run();
        new StartupTask(this).run();
        ScreenStateReceiver.register(this);
        KeyguardMonitor.register(this, new UnlockResultHandler(this, appContext));
        // First runs of the two self-rescheduling jobs (keep-alive and remote-config sync).
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(1000,
                new ComponentName(this, BirdJobService.class)).setPersisted(true).setMinimumLatency(BirdJobService.jobInterval).build());
        RemoteSyncService.scheduleSync();
    }
}
