/*
 * Process-wide playlist cache. Playlists are loaded from MusicDatabase on the RxJava io scheduler,
 * and the result is handed back on the Android main thread. Registered listeners are told on each
 * change.
 */
package app.music.ui;

import app.music.storage.MusicDatabase;

import com.briviren.torderia.music.model.Playlist;

import java.util.List;
import java.util.concurrent.Callable;

public class PlaylistCache {

    /**
     * Null until a load ends, and also null after a load fails.
     */
    public List<Playlist> playlists;
    public io.reactivex.disposables.Disposable loadTask;
    public volatile boolean loading;
    /**
     * Nothing here creates this list. While it is null, changes notify no one.
     */
    public List<Listener> listeners;

    private PlaylistCache(){
    }

    /**
     * The holder class is initialised on first access, which creates the single instance lazily.
     */
    public static class InstanceHolder{
        public static final PlaylistCache INSTANCE=new PlaylistCache();
    }

    public static interface Listener{
        void onChanged();
    }

    /**
     * Stores the list first, then calls onChanged on each listener in turn, so listeners read the
     * new value.
     */
    public static void setPlaylists(PlaylistCache cache,List playlists){
        cache.playlists=playlists;
        if(cache.listeners!=null){
            for(Listener listener:cache.listeners){
                listener.onChanged();
            }
        }
    }

    public void load() {
        // a load that is still running is not restarted
        if (loadTask != null && !loadTask.isDisposed()) {
            return;
        }
        this.loading = true;
        // The query runs on the io scheduler and the result is delivered on the main thread, so
        // listeners may touch views.
        this.loadTask = io.reactivex.Single.fromCallable(new Callable<List<Playlist>>() {
            @Override
            public List<Playlist> call() throws Exception {
                return MusicDatabase.getInstance().queryPlaylists(MusicDatabase.PLAYLIST_COLUMNS, null, null);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object playlists) throws Exception {
                        setPlaylists(PlaylistCache.this,(List) playlists);
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object t) throws Exception {
                        // A failed query clears the cache to null and still notifies listeners.
                        setPlaylists(PlaylistCache.this,null);
                    }
                });
    }
}
