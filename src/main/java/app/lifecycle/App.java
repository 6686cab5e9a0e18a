/*
 * Sets App.instance and keeps AppContextProvider.appContext current through Android's startup
 * order: the constructor stores the App, attachBaseContext swaps in a non-null base context, and
 * onCreate settles on getApplicationContext() before registering the lifecycle trackers.
 */
package app.lifecycle;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    public static App instance;

    public App() {
        instance = this;
        AppContextProvider.appContext = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if(base != null) {
            AppContextProvider.appContext = base;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextProvider.appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityTracker.InstanceHolder.instance);
        ForegroundWatcher watcher = ForegroundWatcher.WatcherHolder.instance;
        // getAndSet(true) returns the old flag, so the watcher is registered only on the first
        // call.
        if(!watcher.registered.getAndSet(true)) {
            registerActivityLifecycleCallbacks(watcher);
            registerComponentCallbacks(watcher);
        }
    }

}
