/*
 * Hosts a RecordSongsFragment in the act_fragment layout's root container and adds nothing else
 * beyond the themed base class.
 */
package com.briviren.torderia.music;

import android.os.Bundle;

import com.briviren.torderia.cn.R;

import app.music.ui.RecordSongsFragment;
import app.music.ui.ThemedMusicActivity;

public class PlayRanklistActivity extends ThemedMusicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.root, new RecordSongsFragment()).commit();
    }

}
