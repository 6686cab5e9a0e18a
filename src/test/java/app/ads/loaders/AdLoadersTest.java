/*
 * Runs both ad loaders under Robolectric, where no ad can be filled, and checks each comes back
 * idle: not loading, no native ad kept, no video ready.
 */
package app.ads.loaders;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boost-screen ad loaders take "no ad" and stay ready to ask again; nothing is shown. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {

    @Test
    public void noAdLeavesTheLoadersIdle() {
        NativeAdLoader.load(RuntimeEnvironment.getApplication());
        assertFalse(NativeAdLoader.loading);
        assertNull(NativeAdLoader.nativeAd);

        // The full-screen loader takes an activity, so a real one is built and taken through setup
        // first.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoLoader.load(activity);
        assertFalse(FullScreenVideoLoader.loading);
        assertFalse(FullScreenVideoLoader.isReady());
    }
}
