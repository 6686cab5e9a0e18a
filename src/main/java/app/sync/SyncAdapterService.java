/*
 * An Android service that builds one SyncAdapter when it is created and returns that adapter's
 * binder to clients that bind.
 */
package app.sync;

import syncadapter.SyncAdapter;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncAdapterService extends Service {

    public SyncAdapter adapter;

    @Override
    public void onCreate() {
        super.onCreate();
        adapter = new SyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The field is public, so it is copied locally so that the null check and the call see the
        // same reference.
        SyncAdapter current = adapter;
        if (current != null) return current.getSyncAdapterBinder();
        return null;
    }

}
