/*
 * Home page of the music screen: an options menu with theme, per-SIM ringtone and media-app
 * entries, plus a container for a header ad that is emptied whenever the view is created or
 * destroyed. The number of phone slots is read at creation to decide whether the ringtone entry
 * shows. The fragment stays registered on the default EventBus from onCreate to onDestroy, across
 * view recreations.
 */
package com.briviren.torderia.music;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import app.ads.events.AdRewardEvent;
import app.music.ui.MusicBaseFragment;
import app.ui.display.IntentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicHomeFragment extends MusicBaseFragment {

    /**
     * Number of phone slots; stays 0 below API 23 or without a TelephonyManager, which hides the
     * ringtone item.
     */
    public int mPhoneCount;

    @Nullable
    @Override
    public String getTitle(@NonNull Context context) {
        return context.getString(R.string.music_home);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host does not call onCreateOptionsMenu or onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                mPhoneCount = tm.getPhoneCount();
            }
        }
        // Registered on the fragment's lifecycle, not its view's, so events still arrive while no
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.music_home, menu);
    }

    public Object mAdHolder;
    @BindView(R.id.native_ad_container)
    public ViewGroup mAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.music_home, container, false);
        ButterKnife.bind(this, v);
        // A fresh view starts with an empty ad container.
        clearHeaderAd();
        mAdHolder = null;
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearHeaderAd();
        mAdHolder = null;
    }

    /**
     * Removes whatever the header ad container holds.
     */
    public void clearHeaderAd() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }

    @Subscribe
    public void handleMusicAdEvent(AdRewardEvent event) {
        if (mAdHolder == null) {
            mAdHolder = null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.theme) {
            IntentUtils.launchActivity(getContext(), MusicThemeActivity.class);
        } else if (item.getItemId() == R.id.mulsim_ringtone) {
            IntentUtils.startIntent(getContext(), new Intent(Settings.ACTION_SOUND_SETTINGS));
        } else if (item.getItemId() == R.id.app) {
            IntentUtils.launchActivity(getContext(), MediaAppsActivity.class);
        }
        // MusicActivity ignores this return value and reports every forwarded item as handled.
        return false;
    }

    @Override
    public int getMenuResId() {
        // The same menu resource inflated in onCreateOptionsMenu.
        return R.menu.music_home;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.mulsim_ringtone);
        if (item != null) {
            // per-SIM ringtone settings only make sense on multi-SIM devices
            item.setVisible(mPhoneCount > 1);
        }
    }
}
