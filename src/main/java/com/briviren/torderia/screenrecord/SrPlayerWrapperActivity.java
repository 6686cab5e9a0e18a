/*
 * Opens no screen of its own for long: it goes full screen, reads a video path from the intent,
 * starts PlayerActivity with it and finishes itself at once. When no path is given it just
 * finishes. Back presses are ignored, so the activity only ends through finish.
 */
package com.briviren.torderia.screenrecord;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.briviren.torderia.cn.R;

import app.lifecycle.BaseActivity;
import app.util.AppUtils;

public class SrPlayerWrapperActivity extends BaseActivity {

    public final String getVideoPath() {
        Intent intent = getIntent();
        if (intent != null) {
            String path = intent.getStringExtra(Intent.EXTRA_TEXT);
            // A non-empty EXTRA_TEXT wins, and the data Uri's path is used only when that extra is
            // missing or empty.
            if (TextUtils.isEmpty(path)) {
                Uri data = intent.getData();
                if (data != null) {
                    path = data.getPath();
                }
            }
            return path;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_srplayer_wrapper);
        AppUtils.setFullScreen(this, true);
        // Each call reads the same intent, so both calls return the same path.
        if (TextUtils.isEmpty(getVideoPath())) {
            finish();
            return;
        }
        String path = getVideoPath();
        if (path != null) {
            PlayerActivity.start(this, path);
        }
        finish();
    }

    @Override
    public void onBackPressed() {

    }
}
