/*
 * Records activity lifecycle events in one shared instance that App.onCreate registers with the
 * Application. Each start raises activeCount and each stop lowers it, so the count is the number
 * of activities started and not yet stopped. Creation stores the newest activity in activityRef,
 * and any stop clears it, whichever activity stopped; lastStarted and lastStopped keep the classes
 * seen most recently.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public WeakReference<Activity> activityRef;
    public AtomicInteger activeCount = new AtomicInteger(0);
    public Class lastStarted;
    public Class lastStopped;

    private ActivityTracker() {}

    /**
     * Holder idiom: the instance is built when InstanceHolder is first touched, and the private
     * constructor keeps classes outside ActivityTracker from making more.
     */
    public static class InstanceHolder {
        public static ActivityTracker instance = new ActivityTracker();
    }

    /**
     * The names other classes use for the same single instance.
     */
    public static class Holder {
        public static final ActivityTracker INSTANCE = InstanceHolder.instance;
        public static final ActivityTracker instance = InstanceHolder.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount.incrementAndGet();
        new WeakReference<>(activity);
        lastStarted = activity.getClass();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeCount.decrementAndGet();
        activityRef = null;
        lastStopped = activity.getClass();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
