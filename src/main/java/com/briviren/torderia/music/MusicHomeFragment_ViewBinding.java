package com.briviren.torderia.music;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.b;
import f.b.c_2;

import app.ui.display.IntentUtils;

/**
 * Binds the ad container and wires the four home tiles, each opening its list activity.
 */
public class
MusicHomeFragment_ViewBinding implements Unbinder {


    public MusicHomeFragment mTarget;

    public View mPlayRankView, mRecentPlayView, mArtistView, mAlbumView;

    /**
     * The listeners capture the fragment, so the host context is resolved at tap time rather than
     * at binding.
     */
    public MusicHomeFragment_ViewBinding(MusicHomeFragment fragment, View view) {
        mTarget = fragment;
        fragment.mAdContainer = c_2.c(view, R.id.native_ad_container,"field 'mAdContainer'", ViewGroup.class);
        View mAlbumView = c_2.b(view, R.id.album, "method 'onAlbumClick'");
        this.mAlbumView = mAlbumView;
        mAlbumView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                IntentUtils.launchActivity(fragment.requireHostContext(), AlbumListActivity.class);
            }
        });
        View mArtistView = c_2.b(view, R.id.artist, "method 'onArtistClick'");
        this.mArtistView = mArtistView;
        mArtistView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                IntentUtils.launchActivity(fragment.requireHostContext(), ArtistListActivity.class);
            }
        });
        View mRecentPlayView = c_2.b(view, R.id.recent_play, "method 'onRecentPlayClick'");
        this.mRecentPlayView = mRecentPlayView;
        mRecentPlayView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                IntentUtils.launchActivity(fragment.requireHostContext(), PlayRecordActivity.class);
            }
        });
        View mPlayRankView = c_2.b(view, R.id.play_rank, "method 'onPlayRankClick'");
        this.mPlayRankView = mPlayRankView;
        mPlayRankView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                IntentUtils.launchActivity(fragment.requireHostContext(), PlayRanklistActivity.class);
            }
        });
    }
}
