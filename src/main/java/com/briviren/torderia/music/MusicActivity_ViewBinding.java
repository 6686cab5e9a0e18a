package com.briviren.torderia.music;

import android.media.session.MediaController;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.briviren.torderia.cn.R;

import f.b.b;
import f.b.c_2;

/**
 * Binds MusicActivity's views to their layout ids and wires the play and repeat click handlers.
 */
public class MusicActivity_ViewBinding implements Unbinder {

    public MusicActivity mTarget;

    public View mRepeatView, mPlayView;

    public MusicActivity_ViewBinding(MusicActivity activity, View view) {
        mTarget = activity;
        activity.mNavGroup = c_2.c(view, R.id.nav_group,"field 'mNavGroup'", RadioGroup.class);
        activity.mBottomPager = c_2.c(view, R.id.bottom_pager,"field 'mBottomPager'", ViewPager.class);
        activity.mBottomEmptyView = c_2.c(view, R.id.bottom_empty, "field 'mBottomEmptyView'" ,TextView.class);
        View mBottomPlayView = c_2.b(view, R.id.play, "field 'mBottomPlayView' and method 'onBottomPlayIconClick'");
        activity.mBottomPlayView = c_2.a(mBottomPlayView, R.id.play,"field 'mBottomPlayView'",ImageView.class);
        mPlayView = mBottomPlayView;
        // Pauses while playing or buffering and plays otherwise. Without a controller the tap does
        // nothing.
        mBottomPlayView.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                MediaController mediaController = activity.getMediaController();
                if (mediaController != null) {
                    if (activity.isPlaying()) {
                        mediaController.getTransportControls().pause();
                    } else {
                        mediaController.getTransportControls().play();
                    }
                }
            }
        });
        View mRepeatButton = c_2.b(view, R.id.repeat_mode, "field 'mRepeatButton' and method 'onRepeatButtonClick'");
        activity.mRepeatButton = c_2.a(mRepeatButton,R.id.repeat_mode,"field 'mRepeatButton'",ImageView.class);
        mRepeatView = mRepeatButton;
        mRepeatButton.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                MediaController mediaController = activity.getMediaController();
                MediaPlaybackService.RepeatMode nextMode = null;
                if (mediaController != null) {
                    Bundle extras = mediaController.getExtras();
                    if (extras != null) {
                        // cycle: repeat all -> repeat current -> random -> repeat all
                        switch (MediaPlaybackService.RepeatMode.values()[extras.getInt("REPEAT_MODE")]) {
                            case REPEAT_ALL:
                                nextMode = MediaPlaybackService.RepeatMode.REPEAT_CURRENT;
                                break;
                            case REPEAT_CURRENT:
                                nextMode = MediaPlaybackService.RepeatMode.RANDOM;
                                break;
                            case RANDOM:
                                nextMode = MediaPlaybackService.RepeatMode.REPEAT_ALL;
                                break;
                        }
                    }
                }
                // The chosen mode goes to the service as CMD_REPEAT, with its ordinal under
                // REPEAT_MODE. The icon changes only when the service echoes it back through
                // onExtrasChanged.
                MediaController controller = activity.getMediaController();
                if (controller != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("REPEAT_MODE", nextMode.ordinal());
                    controller.getTransportControls().sendCustomAction("CMD_REPEAT", bundle);
                }
            }
        });

        activity.mPager = c_2.c(view, R.id.pager,"field 'mPager'",ViewPager.class);
    }
}
