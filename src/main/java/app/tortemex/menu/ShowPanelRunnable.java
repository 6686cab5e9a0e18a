/*
 * Swaps the favourites page from its loading view to the loaded app list.
 */
package app.tortemex.menu;

import android.view.View;

public class ShowPanelRunnable implements Runnable {

    public final AppListLoadedConsumer host;

    public ShowPanelRunnable(AppListLoadedConsumer appListLoadedConsumer) {
        host = appListLoadedConsumer;
    }

    @Override
    public void run() {
        host.page.appsLayout.setVisibility(View.VISIBLE);
        host.page.loadingView.setVisibility(View.GONE);
        FavPage page = host.page;
        // Selects the child by the index appsContainer actually holds, so the order of children in
        // the layout doesn't matter.
        page.viewAnimator.setDisplayedChild(page.viewAnimator.indexOfChild(page.appsContainer));
    }
}
