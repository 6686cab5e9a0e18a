/*
 * Opens a screen that hosts one songs fragment, chosen by an integer passed in the launching
 * intent. launch packs that choice and an optional argument bundle as extras. onCreate reads them
 * back, builds the matching fragment, takes the activity title from it and adds it under the root
 * view.
 */
package com.briviren.torderia.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briviren.torderia.cn.R;

import androidx.fragment.app.FragmentTransaction;

import app.music.ui.AlbumSongsFragment;
import app.music.ui.SongsBrowserFragment;
import app.music.ui.ThemedMusicActivity;
import app.ui.display.IntentUtils;

/**
 * Activity for displaying a list of songs.
 * Hosts the songs fragment chosen by the "from" extra, passing it the "args" bundle.
 */
public class SongsActivity extends ThemedMusicActivity {

    /**
     * fragmentFrom must be 1 or 2; any other value makes the started activity finish at once
     * without showing anything.
     */
    public static void launch(Context context, int fragmentFrom, Bundle args) {
        Intent i = new Intent(context, SongsActivity.class);
        i.putExtra("from", fragmentFrom);
        i.putExtra("args", args);
        IntentUtils.startIntentWithFallback(context, i, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_songs);

        BaseSongsFragment fragment = null;
        int from = getIntent().getIntExtra("from", 0);
        switch (from) {
            case 1:
                fragment = new AlbumSongsFragment();
                break;
            case 2:
                fragment = new SongsBrowserFragment();
                break;
        }
        Bundle args = getIntent().getBundleExtra("args");
        // A missing "args" bundle leaves the fragment without arguments rather than failing.
        if (fragment != null && args != null) {
            fragment.setArguments(args);
        }
        // An unknown or missing "from" value (default 0) leaves fragment null, and finishing here
        // also keeps getTitle from being called on null.
        if (fragment == null) {
            finish();
            return;
        }
        setTitle(fragment.getTitle(getApplicationContext()));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.root, fragment, "songs");
        ft.commit();
    }
}
