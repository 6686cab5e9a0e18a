/*
 * Holds an album list and pushes it into the album list activity's adapter when run, so the list
 * can be built in one place and applied later.
 */
package app.music.ui;

import com.briviren.torderia.music.AlbumListActivity;

import java.util.List;

public class AlbumListRefresher implements Runnable {
    public final AlbumListActivity activity;
    public final List albums;

    public AlbumListRefresher(AlbumListActivity activity, List albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public void run() {
        this.activity.adapter.setItems(this.albums);
    }
}
