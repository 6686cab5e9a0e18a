/*
 * Plays a video through BasePlayerActivity and records an analytics event when the player opens
 * and another when playback completes. start builds an intent with a file Uri for the given path
 * and asks the player to stay open after the video ends. The handler is created in onCreate, and
 * onDestroy clears every message and callback still queued on it.
 */
package com.briviren.torderia.screenrecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.briviren.torderia.cn.R;

import app.action.ActionHelper;
import app.lifecycle.WeakCallbackHandler;
import app.media.util.BasePlayerActivity;
import app.ui.display.IntentUtils;

import java.io.File;

public class PlayerActivity extends BasePlayerActivity {
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.setData(Uri.fromFile(new File(path)));
        // False keeps the player open when the video ends instead of finishing it.
        intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, false);
        intent.setClassName(context.getPackageName(), PlayerActivity.class.getName());
        IntentUtils.startIntent(context, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player;
    }

    @Override
    public void onPlaybackStart() {
    }

    @Override
    public void onPlaybackComplete() {
        ActionHelper.trackEvent("sr_playComplected", null);
    }

    @Override
    public void onPlaybackStop() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // Reports every message as handled once the base class has processed it.
        return true;
    }

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionHelper.trackEvent("sr_startplay", null);
        handler = new WeakCallbackHandler<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes all pending callbacks and messages.
        handler.removeCallbacksAndMessages(null);
    }

}
