/*
 * Shows the songs of one playlist: start packs the playlist into the intent under "pl", and
 * onCreate passes the same object to an AllSongsPlaylistFragment under the same key and adds it to
 * the root container.
 */
package com.briviren.torderia.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.model.Playlist;

import app.ui.display.IntentUtils;
import app.music.ui.AllSongsPlaylistFragment;
import app.music.ui.ThemedMusicActivity;

public class PlSongsActivity extends ThemedMusicActivity {

    public static void start(Context context, Playlist pl) {
        Intent intent = new Intent(context, PlSongsActivity.class);
        intent.putExtra("pl", pl);
        IntentUtils.startIntentWithFallback(context, intent,false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment);
        Intent intent = getIntent();
        Playlist pl = intent.getParcelableExtra("pl");
        // Without a playlist there is nothing to title or list, so the screen closes before any
        // fragment is added.
        if (pl == null) {
            finish();
            return;
        }
        setTitle(pl.name);
        Fragment fragment = new AllSongsPlaylistFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pl", pl);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.root, fragment).commit();
    }
}
