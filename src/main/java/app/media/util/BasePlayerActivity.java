/*
 * Activity shell around a BeyondPlayerLayout: onCreate hands the intent's data to the layout, the
 * layout reports back through the PlayerCallback methods, and those become the three abstract
 * playback hooks. Orientation requests from the layout are applied to the activity; taps and
 * control visibility changes are ignored here.
 */
package app.media.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.briviren.lib.cap.player.BeyondPlayerLayout;
import com.briviren.torderia.cn.R;

/**
 * Full-screen player for the video in the intent's data. The subclass gives the layout, which must
 * hold a BeyondPlayerLayout with id player_layout, and hears when playback starts, completes and
 * stops. MediaStore.EXTRA_FINISH_ON_COMPLETION (default true) closes the screen at the end.
 */
public abstract class BasePlayerActivity extends Activity implements Handler.Callback, BeyondPlayerLayout.PlayerCallback {
    public BeyondPlayerLayout playerLayout;
    public boolean finishOnCompletion;

    public abstract int getLayoutId();

    public abstract void onPlaybackStart();

    public abstract void onPlaybackComplete();

    public abstract void onPlaybackStop();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        playerLayout = findViewById(R.id.player_layout);
        // The layout is looked up and given the callback before the intent is checked, so a layout
        // without player_layout fails even when there is no data.
        playerLayout.setCallback(this);
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        // Without data the screen finishes before onPlaybackStart, yet onDestroy still finds
        // playerLayout set and calls onPlaybackStop, so that hook can run without a matching
        // start.
        if (data == null) {
            finish();
            return;
        }
        finishOnCompletion = intent.getBooleanExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        playerLayout.setData(data);
        onPlaybackStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerLayout != null) {
            playerLayout.release();
            onPlaybackStop();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onControlsHidden() {
    }

    @Override
    public void onControlsShown() {
    }

    @Override
    public void onOrientationChanged(int screenOrientation) {
        setRequestedOrientation(screenOrientation);
    }

    @Override
    public void onPlaybackCompleted() {
        // The subclass hook runs before finish, so it still sees a live activity.
        onPlaybackComplete();
        if (finishOnCompletion) {
            finish();
        }
    }

    @Override
    public void onPlayerTapped() {
    }
}
