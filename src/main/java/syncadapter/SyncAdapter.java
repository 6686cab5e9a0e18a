/*
 * Gives the system a sync adapter whose sync pass does nothing; the constructor only forwards its
 * arguments to AbstractThreadedSyncAdapter.
 */
package syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter of the app's account. The periodic sync only keeps the process alive; there is no
 * data to sync.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /**
     * Returns at once and records nothing in syncResult, so every sync run ends without touching
     * any provider.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
    }
}
