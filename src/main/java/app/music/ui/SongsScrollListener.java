/*
 * RecyclerView scroll listener bound to a songs fragment; scroll state changes reach it and are
 * ignored.
 */
package app.music.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.music.BaseSongsFragment;

public class SongsScrollListener extends RecyclerView.OnScrollListener {
    public final BaseSongsFragment fragment;

    public SongsScrollListener(BaseSongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
