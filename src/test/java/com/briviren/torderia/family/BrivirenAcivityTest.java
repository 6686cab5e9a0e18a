package com.briviren.torderia.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.briviren.torderia.widget.RetryLoadingLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * I18: the family-apps page loads the bundled list plus the remote one. Here both are empty (the
 * remote config stand-in has no values), so the page must offer a retry that loads again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its class files carry no stack maps; instrumenting adds them
public class BrivirenAcivityTest {

    private static void awaitRetryButton(RetryLoadingLayout layout) throws InterruptedException {
        // The list is read on the io scheduler and shown on the main thread.
        for (int i = 0; i < 100 && layout.mRetryButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void emptyListOffersRetryThatReloads() throws InterruptedException {
        BrivirenAcivity activity = Robolectric.buildActivity(BrivirenAcivity.class).setup().get();
        RetryLoadingLayout layout = activity.mRetryLoadingLayout;
        awaitRetryButton(layout);
        assertEquals(View.VISIBLE, layout.mErrorView.getVisibility());
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());

        layout.mRetryButton.performClick();
        assertEquals(View.VISIBLE, layout.mLoadingView.getVisibility());
        assertEquals(View.GONE, layout.mRetryButton.getVisibility());
        awaitRetryButton(layout);
        assertEquals(View.VISIBLE, layout.mErrorView.getVisibility());
    }
}
