/*
 * Error callback for the app-list load; it casts the received object to Throwable and returns.
 */
package app.tortemex.menu;

import io.reactivex.functions.Consumer;

public class AppListErrorConsumer implements Consumer {
    public AppListErrorConsumer(FavPage favPage) {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
    }
}
