/*
 * Holds an artist list and pushes it into the artist list activity's adapter when run, so the list
 * can be built in one place and applied later.
 */
package app.music.ui;

import com.briviren.torderia.music.ArtistListActivity;

import java.util.List;

public class ArtistRefresher implements Runnable {
    public final ArtistListActivity activity;
    public final List artists;

    public ArtistRefresher(ArtistListActivity activity, List artists) {
        this.activity = activity;
        this.artists = artists;
    }

    @Override
    public void run() {
        this.activity.adapter.setItems(this.artists);
    }
}
