/*
 * At start-up, briefly takes the flag's lock, then starts loading the icon cache on the io
 * scheduler. Both success and error go to consumers bound to the same cache.
 */
package torderia.service;

import com.briviren.torderia.app.TouchApp;

import app.flag.Flag;
import app.favorite.AppIconCache;
import app.favorite.ErrorConsumer;
import app.favorite.IconLoader;
import app.favorite.NoOpConsumer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class StartupTask implements Runnable {
    public final TouchApp app;

    public StartupTask(TouchApp app) {
        this.app = app;
    }

    @Override // java.lang.Runnable
    public void run() {
        Flag flag = Flag.Holder.INSTANCE;
        this.app.getApplicationContext();
        // This waits for any thread that holds the flag's monitor before the icon load begins.
        synchronized (flag) {
            if (flag.initialized) {
            }
        }
        AppIconCache iconCache = AppIconCache.getInstance();
        if (iconCache != null) {
            // The returned Disposable is not kept, so nothing here cancels the load once it
            // starts.
            Single.fromCallable(new IconLoader(iconCache)).subscribeOn(Schedulers.io()).subscribe(new NoOpConsumer(iconCache), new ErrorConsumer(iconCache));
            return;
        }
        throw null;
    }
}
