/*
 * Keeps the activity so that onRetry can pass it to the static BrivirenAcivity.reload. Every retry
 * acts on the same activity instance given at construction.
 */
package app.family;

import com.briviren.torderia.family.BrivirenAcivity;
import com.briviren.torderia.widget.RetryLoadingLayout;

/**
 * Retry of the family-apps screen: loads the list again.
 */
public class RetryAction implements RetryLoadingLayout.Callback {
    public final BrivirenAcivity activity;

    public RetryAction(BrivirenAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        BrivirenAcivity.reload(activity);
    }
}
