/*
 * Runnable that replaces the fragment adapter's items with the given song list when run.
 */
package app.music.ui;

import com.briviren.torderia.music.BaseSongsFragment;

import java.util.List;

public class UpdateSongsRunnable implements Runnable {
    public final BaseSongsFragment fragment;
    public final List songs;

    public UpdateSongsRunnable(BaseSongsFragment fragment, List songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    @Override
    public void run() {
        // The fragment's adapter must already be set when this runs, or the call throws
        // NullPointerException.
        this.fragment.adapter.setItems(this.songs);
    }
}
