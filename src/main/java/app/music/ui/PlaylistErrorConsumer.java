/*
 * Receives an error value from an Rx stream for the playlist screen; accept casts it to Throwable,
 * so a value of another type throws ClassCastException.
 */
package app.music.ui;

import com.briviren.torderia.music.PlaylistFragment;

public class PlaylistErrorConsumer implements io.reactivex.functions.Consumer {

    public final PlaylistFragment fragment;

    public PlaylistErrorConsumer(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable e = (Throwable) o;
    }
}
