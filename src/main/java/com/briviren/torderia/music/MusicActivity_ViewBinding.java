/*
 * Binds MusicActivity's views by id, as ButterKnife.bind does, and wires the bottom play and
 * repeat buttons to the media session's transport controls. The required lookups throw when a view
 * is missing or has the wrong type. unbind clears the bound fields once, and a second call throws.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MusicActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    public MusicActivity mTarget;

    /**
     * Click views kept by the binding after their listeners are set.
     */
    public View mRepeatView, mPlayView;

    public MusicActivity_ViewBinding(MusicActivity activity, View view) {
        mTarget = activity;
        activity.mNavGroup = Utils.findRequiredViewAsType(view, R.id.nav_group,"field 'mNavGroup'", RadioGroup.class);
        activity.mBottomPager = Utils.findRequiredViewAsType(view, R.id.bottom_pager,"field 'mBottomPager'", ViewPager.class);
        activity.mBottomEmptyView = Utils.findRequiredViewAsType(view, R.id.bottom_empty, "field 'mBottomEmptyView'" ,TextView.class);
        View mBottomPlayView = Utils.findRequiredView(view, R.id.play, "field 'mBottomPlayView' and method 'onBottomPlayIconClick'");
        activity.mBottomPlayView = Utils.castView(mBottomPlayView, R.id.play,"field 'mBottomPlayView'",ImageView.class);
        mPlayView = mBottomPlayView;
        // Debounced so a quick double tap sends one command. Toggles on isPlaying, so a tap during
        // buffering pauses. Nothing happens before a controller exists.
        mBottomPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
        View mRepeatButton = Utils.findRequiredView(view, R.id.repeat_mode, "field 'mRepeatButton' and method 'onRepeatButtonClick'");
        activity.mRepeatButton = Utils.castView(mRepeatButton,R.id.repeat_mode,"field 'mRepeatButton'",ImageView.class);
        mRepeatView = mRepeatButton;
        mRepeatButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                MediaController mediaController = activity.getMediaController();
                // Stays null when there is no controller or no extras, and then no command is
                // sent.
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
                MediaController controller = activity.getMediaController();
                if (controller != null && nextMode != null) {
                    Bundle bundle = new Bundle();
                    // The service receives the next mode's ordinal under REPEAT_MODE; the icon
                    // changes only when the session reports the new extras back through
                    // onExtrasChanged.
                    bundle.putInt("REPEAT_MODE", nextMode.ordinal());
                    controller.getTransportControls().sendCustomAction("CMD_REPEAT", bundle);
                }
            }
        });

        activity.mPager = Utils.findRequiredViewAsType(view, R.id.pager,"field 'mPager'",ViewPager.class);
    }

    @Override
    public void unbind() {
        MusicActivity target = this.mTarget;
        // A second unbind fails here instead of nulling fields on a target that was already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;
        target.mNavGroup = null;
        target.mBottomPager = null;
        target.mBottomEmptyView = null;
        target.mBottomPlayView = null;
        target.mRepeatButton = null;
        target.mPager = null;
    }
}
