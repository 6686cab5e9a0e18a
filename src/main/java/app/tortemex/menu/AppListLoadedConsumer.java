/*
 * Main-thread success callback for the app-list load. It stores the labels and the sorted list on
 * the FavPage and attaches a new adapter. It then reveals the list, deferring the reveal so the
 * loading view stays visible for a minimum time.
 */
package app.tortemex.menu;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ViewAnimator;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class AppListLoadedConsumer implements Consumer<Object[]> {
    public final FavPage page;
    public final long startTime;

    public AppListLoadedConsumer(FavPage favPage, long startTime) {
        this.page = favPage;
        this.startTime = startTime;
    }

    @Override
    public void accept(Object[] result) throws Exception {
        FavPage fav = this.page;
        fav.appLabels = (Map<ResolveInfo, String>) result[0];
        fav.appList = (List<ResolveInfo>) result[1];
        // The adapter is built only after appList and appLabels are set, because its item count
        // and row bindings read them.
        fav.appAdapter = fav.new FavAppAdapter(null);
        fav.appsRecycler.setAdapter(fav.appAdapter);
        long time = System.currentTimeMillis() - this.startTime;
        // Keep the loading view up for at least 500 ms
        if (time < 500) {
            FavPage item = this.page;
            // For example, a 200 ms load posts ShowPanelRunnable to run after the remaining 300
            // ms.
            item.viewAnimator.postDelayed(new ShowPanelRunnable(this), 500 - time);
            return;
        }
        this.page.appsLayout.setVisibility(View.VISIBLE);
        this.page.loadingView.setVisibility(View.GONE);
        ViewAnimator viewAnimator = this.page.viewAnimator;
        viewAnimator.setDisplayedChild(viewAnimator.indexOfChild(this.page.appsContainer));
    }
}
