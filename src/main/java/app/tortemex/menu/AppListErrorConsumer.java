package app.tortemex.menu;

/**
 * Error side of the app-list load. The Throwable is taken and nothing else is done with it.
 */
public class AppListErrorConsumer implements i.a.h.b {
    public AppListErrorConsumer(FavPage favPage) {
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
    }
}
