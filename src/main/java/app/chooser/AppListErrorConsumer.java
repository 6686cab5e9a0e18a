/*
 * Handles a failed app-list load by calling AppChooseActivity.showApps with a null list in place
 * of results; the throwable itself is not examined.
 */
package app.chooser;

import com.briviren.torderia.hover.AppChooseActivity;

import io.reactivex.functions.Consumer;

public class AppListErrorConsumer implements Consumer<Throwable> {
    public final AppChooseActivity activity;

    public AppListErrorConsumer(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        AppChooseActivity.showApps(activity, null);
    }
}
