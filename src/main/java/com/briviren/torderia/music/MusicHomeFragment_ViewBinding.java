/*
 * Binds MusicHomeFragment's ad container and wires four home tiles to open the album, artist,
 * recent-play and play-rank list activities. Each click listener is debounced and takes the
 * fragment's context when clicked, not when bound. unbind clears only the ad container and the
 * target; the click listeners stay on their views.
 */
package com.briviren.torderia.music;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.ui.display.IntentUtils;

public class
MusicHomeFragment_ViewBinding implements Unbinder {


    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public MusicHomeFragment mTarget;

    /**
     * Clickable tile views kept by the binding after their listeners are set.
     */
    public View mPlayRankView, mRecentPlayView, mArtistView, mAlbumView;

    public MusicHomeFragment_ViewBinding(MusicHomeFragment fragment, View view) {
        mTarget = fragment;
        fragment.mAdContainer = Utils.findRequiredViewAsType(view, R.id.native_ad_container,"field 'mAdContainer'", ViewGroup.class);
        View mAlbumView = Utils.findRequiredView(view, R.id.album, "method 'onAlbumClick'");
        this.mAlbumView = mAlbumView;
        mAlbumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.launchActivity(fragment.getContext(), AlbumListActivity.class);
            }
        });
        View mArtistView = Utils.findRequiredView(view, R.id.artist, "method 'onArtistClick'");
        this.mArtistView = mArtistView;
        mArtistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.launchActivity(fragment.getContext(), ArtistListActivity.class);
            }
        });
        View mRecentPlayView = Utils.findRequiredView(view, R.id.recent_play, "method 'onRecentPlayClick'");
        this.mRecentPlayView = mRecentPlayView;
        mRecentPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.launchActivity(fragment.getContext(), PlayRecordActivity.class);
            }
        });
        View mPlayRankView = Utils.findRequiredView(view, R.id.play_rank, "method 'onPlayRankClick'");
        this.mPlayRankView = mPlayRankView;
        mPlayRankView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                IntentUtils.launchActivity(fragment.getContext(), PlayRanklistActivity.class);
            }
        });
    }

    @Override
    public void unbind() {
        MusicHomeFragment target = this.mTarget;
        // A second unbind fails here instead of clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;
        target.mAdContainer = null;
    }
}
