/*
 * Tracks whether the app is in the foreground and tells each Listener when that changes;
 * App.onCreate registers the single instance for activity lifecycle and memory callbacks.
 * isBackground starts true, so the first resume fires onForeground. It turns true again when the
 * last started activity stops or onTrimMemory reports TRIM_MEMORY_UI_HIDDEN, and the flag check
 * makes each switch notify once. It also keeps weak references to created activities and to the
 * last resumed one.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ForegroundWatcher
    implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
  // Prevent repeated registration.
  public AtomicBoolean registered = new AtomicBoolean(false);
  public HashSet<WeakReference<Activity>> activityRefs = new HashSet<>();
  public AtomicInteger startedCount = new AtomicInteger(0);
  /**
   * Set on every resume and never cleared on pause, so it may point at an activity no longer
   * shown; getTopActivity filters out collected and finishing ones.
   */
  public WeakReference<Activity> resumedActivity;
  public boolean isBackground = true;
  public List<Object> pendingObjects = new CopyOnWriteArrayList<>();

  public static class WatcherHolder {
    public static final ForegroundWatcher instance = ForegroundWatcher.instance;
  }

  /** The same single instance, under the name some callers use. */
  public static final ForegroundWatcher instance = new ForegroundWatcher();

  /**
   * Copy-on-write: each notification loop walks a snapshot, so a listener can add or remove
   * listeners inside a callback without a ConcurrentModificationException.
   */
  public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

  private ForegroundWatcher() {}

  public Activity getTopActivity() {
    Activity act = resumedActivity == null ? null : resumedActivity.get();
    if (act != null && !act.isFinishing()) return act;
    return null;
  }

  /**
   * isAssignableFrom also matches subclasses, so asking for a base class returns true when any
   * live tracked activity extends it; cleared references are skipped.
   */
  public boolean hasActivity(Class<? extends Activity> clz) {
    for (WeakReference<Activity> r : activityRefs) {
      if (r != null && r.get() != null) {
        try {
          if (clz.isAssignableFrom(r.get().getClass())) return true;
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }

    return false;
  }

  /**
   * 前后台切换监听
   */
  @Override
  public void onTrimMemory(int level) {
    if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      if (!isBackground) {
        isBackground = true;
        notifyBackground();
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {}

  @Override
  public void onLowMemory() {}

  public final void notifyBackground() {
    for (Listener listener : listeners) {
      listener.onBackground();
    }
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    activityRefs.add(new WeakReference<>(activity));
  }

  @Override
  public void onActivityStarted(Activity activity) {
    AppUtils.logWithCaller("onActivityStarted,act=" + activity.getClass().getSimpleName());
    startedCount.incrementAndGet();
  }

  @Override
  public void onActivityResumed(Activity activity) {
    AppUtils.logWithCaller("touch-life::onActivityResumed=" + activity);
    if (activity != null && !activity.getClass().getName().contains("com.facebook")) {
      new WeakReference<>(activity);
    }

    resumedActivity = new WeakReference<>(activity);

    if (isBackground) {
      isBackground = false;

      for (Listener listener : listeners) {
        listener.onForeground();
      }
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {
    AppUtils.logWithCaller("onActivityStopped,act=" + activity.getClass().getSimpleName());
    startedCount.decrementAndGet();
    // Example: starting A and B gives 2; stopping A gives 1 and nothing fires; stopping B gives 0,
    // and if the app was still in the foreground, listeners get onBackground.
    if (!isBackground && startedCount.get() == 0) {
      isBackground = true;
      notifyBackground();
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    for (WeakReference<Activity> a : activityRefs) {
      if (a != null && a.get() == activity) {
        activityRefs.remove(a);
        // WeakReference does not override equals, so the matching entry is found by scanning. The
        // break right after remove matters, since advancing the for-each after a direct
        // HashSet.remove throws ConcurrentModificationException.
        break;
      }
    }
  }

  public static interface Listener {
    void onForeground();

    void onBackground();
  }
}
