/*
 * Binding SyncAdapterService with the sync adapter action, as the sync framework does, must return
 * a non-null binder from a service built by Robolectric's setupService.
 */
package app.sync;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sync framework binds SyncAdapterService and gets the adapter's binder. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterServiceTest {

    @Test
    public void bindReturnsTheAdapterBinder() {
        SyncAdapterService service = Robolectric.setupService(SyncAdapterService.class);
        assertNotNull(service.onBind(new Intent("android.content.SyncAdapter")));
    }
}
