/*
 * Hosts the music screen: a top ViewPager of three fragment pages driven by a RadioGroup nav bar,
 * and a bottom ViewPager that shows the playback queue from a MediaBrowser connection to
 * MediaPlaybackService. onCreate builds the nav buttons and pages and creates the browser. onStart
 * connects it, and once connected a MediaController is installed whose callbacks refresh the play
 * button, repeat button and bottom playlist from the session's extras. Checking a nav button moves
 * the page pager through onCheckedChanged, and mNavIndex keeps repeated checks from moving it
 * again. onStop unregisters the controller callback and disconnects, so each start builds a new
 * controller.
 */
package com.briviren.torderia.music;

import android.Manifest;
import android.content.ComponentName;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.torderia.cn.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.util.AppUtils;
import app.util2.ViewStringUtils;
import app.settings.listeners.BackHandler;
import app.ui.handlers.GestureActions;
import app.music.ui.AllSongsFragment;
import app.music.ui.MusicActivityPageListener;
import app.music.ui.MusicBaseFragment;
import app.music.ui.MusicBottomBarPageListener;
import app.music.ui.ThemedMusicActivity;

import java.util.ArrayList;
import java.util.List;

public class MusicActivity extends ThemedMusicActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Browsable item whose media id is the parent the browser subscribes to once connected; only
     * its id is used in this class.
     */
    public static final MediaBrowser.MediaItem SONGS_ITEM = new MediaBrowser.MediaItem(
            new MediaDescription.Builder()
                    .setMediaId("__BY_SONG__").setTitle("Songs").build(),
            MediaBrowser.MediaItem.FLAG_BROWSABLE);
    @BindView(R.id.nav_group)
    public RadioGroup mNavGroup;
    @BindView(R.id.bottom_pager)
    public ViewPager mBottomPager;
    @BindView(R.id.bottom_empty)
    public TextView mBottomEmptyView;
    @BindView(R.id.pager)
    public ViewPager mPager;
    @BindView(R.id.play)
    public ImageView mBottomPlayView;
    @BindView(R.id.repeat_mode)
    public ImageView mRepeatButton;
    /**
     * Replaced with a fresh adapter each time updateBottomPlaylist runs.
     */
    public PlaylistBarAdapter mBottomAdapter;
    /**
     * Bottom pager position last taken from the session's PLAYLIST_INDEX extra; seeded from the
     * pager's own position in onCreate.
     */
    public int mBottomIndex;
    /**
     * Fragment last shown by showPage; back presses and menu selections are routed to it.
     */
    public MusicBaseFragment mCurrentFragment;
    public Menu mMenu;
    /**
     * Ordinal of the repeat mode last read from the REPEAT_MODE extra, compared in onExtrasChanged
     * to detect a change; it is 0 until a connection sets it.
     */
    public int mRepeatMode;
    /**
     * Session queue, read on connect and replaced on each onQueueChanged; PlaylistBarAdapter
     * resolves its queue indices against it.
     */
    public List<MediaSession.QueueItem> mQueue;
    /**
     * Child index of the checked nav button; onCheckedChanged compares against it so checking the
     * button that is already current does not move the pager.
     */
    public int mNavIndex;
    public MediaBrowser mBrowser;
    /**
     * Page type for each pager position; set to PAGE_TYPES, so position i holds type i.
     */
    public int[] mPageTypes;
    /**
     * Fragments created by getOrCreateFragment, keyed by type, used when the fragment manager has
     * none under either tag.
     */
    public SparseArray<MusicBaseFragment> mFragmentCache;

    /**
     * Fragment-manager tag per page type, the first place getOrCreateFragment looks.
     */
    public static final SparseArray<String> PAGE_KEYS = new SparseArray<>();

    public static final int[] PAGE_TYPES = new int[]{
            0,
            1,
            2,
    };

    static {
        PAGE_KEYS.put(0, "home");
        PAGE_KEYS.put(1, "all_music");
        PAGE_KEYS.put(2, "playlist");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music);
        ButterKnife.bind(this);
        // Keeps the two pages beside the current one alive, so with three pages none is torn down
        // while switching.
        mPager.setOffscreenPageLimit(2);
        mPager.addOnPageChangeListener(new MusicActivityPageListener(this));

        mPageTypes = PAGE_TYPES;
        // The adapter is set before the loop, because selectPagerForType in the loop calls
        // setCurrentItem on this pager.
        mPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Created before showPage below, which reaches this cache through getOrCreateFragment.
        mFragmentCache = new SparseArray<>(mPageTypes.length);
        // mNavIndex is set to 0 before the first button is checked, so if the group reports that
        // check, onCheckedChanged sees no change and leaves the pager alone.
        mNavGroup.setOnCheckedChangeListener(this);
        for (int i = 0; i < mPageTypes.length; i++) {
            final int type = mPageTypes[i];
            // Inflated without a parent; the RadioGroup.LayoutParams are supplied when it is added
            // below.
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.item_music_nav, null);
            rb.setTag(type);
            switch (type) {
                case 0:
                    rb.setText(R.string.music_home);
                    rb.setId(R.id.music_home);
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.music_nav_home), null, null);
                    break;
                case 1:
                    rb.setText(R.string.music_all);
                    rb.setId(R.id.music_all_music);
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.music_nav_all), null, null);
                    break;
                case 2:
                    rb.setText(R.string.playlists_title);
                    rb.setId(R.id.music_playlist);
                    rb.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(R.drawable.music_nav_playlist), null, null);
                    break;
                default:
                    // Unknown types get no button; PAGE_TYPES holds only 0, 1 and 2, so this
                    // branch is not reached here.
                    rb = null;
                    break;
            }
            if (rb != null) {
                // The first button starts checked and the pager jumps to its type, here type 0 at
                // position 0.
                if (i == 0) {
                    mNavIndex = 0;
                    rb.setChecked(true);
                    selectPagerForType(type);
                }
                // Zero width with weight 1 splits the bar evenly, so each of the three buttons
                // gets a third.
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                lp.gravity = Gravity.CENTER_VERTICAL;
                mNavGroup.addView(rb, lp);
            }
        }
        // A single page needs no nav bar, so it is hidden in that case.
        if (mPageTypes.length == 1) {
            mNavGroup.setVisibility(View.GONE);
        } else {
            mNavGroup.setVisibility(View.VISIBLE);
        }
        // After selectPagerForType(0) the current item is 0, so this shows type 0: its fragment
        // becomes current, the title is set from it and button 0 is checked.
        showPage(mPager.getCurrentItem());

        mBottomIndex = mBottomPager.getCurrentItem();
        mBottomPager.addOnPageChangeListener(new MusicBottomBarPageListener(this));
        // Only constructed here; connect and disconnect happen in onStart and onStop, and the
        // callback field is already initialised because field initialisers run before onCreate.
        mBrowser = new MediaBrowser(getApplicationContext(),
                new ComponentName(getApplicationContext(), MediaPlaybackService.class),
                mConnectionCallback,
                null);
    }

    /**
     * Looks up the PAGE_KEYS tag first, then the pager's own tag, then the local cache, and only
     * then creates a fragment.
     * New fragments are cached, so repeated calls return one instance, and types outside 0..2
     * return null.
     */
    public final MusicBaseFragment getOrCreateFragment(int type) {
        String key = PAGE_KEYS.get(type);
        MusicBaseFragment fragment = (MusicBaseFragment) getSupportFragmentManager().findFragmentByTag(key);
        if (fragment != null) {
            return fragment;
        }
        // This tag is the form FragmentPagerAdapter gives its own fragments, "android:switcher:"
        // plus pager id plus ":" plus position, so a fragment the adapter restored is found by its
        // position.
        for (int i = 0; mPageTypes != null && i < mPageTypes.length; i++) {
            if (mPageTypes[i] == type) {
                fragment = (MusicBaseFragment) getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + i);
                break;
            }
        }
        if (fragment != null) {
            return fragment;
        }
        fragment = mFragmentCache.get(type);
        if (fragment != null) {
            return fragment;
        }
        switch (type) {
            case 0:
                fragment = new MusicHomeFragment();
                break;
            case 1:
                fragment = new AllSongsFragment();
                break;
            case 2:
                fragment = new PlaylistFragment();
                break;
        }
        if (fragment != null) {
            mFragmentCache.put(type, fragment);
        }
        return fragment;
    }


    /**
     * Uses index as both pager position and page type, which coincide because PAGE_TYPES is 0, 1,
     * 2. The index must be 0..2: otherwise getOrCreateFragment returns null and getTitle is called
     * on null. If checking the button changes the selection, onCheckedChanged moves the pager to
     * the same index, so pager and bar end on one page.
     */
    public final void showPage(int index) {
        MusicBaseFragment fragment = getOrCreateFragment(index);
        mCurrentFragment = fragment;
        setTitle(fragment.getTitle(getApplicationContext()));
        mNavGroup.check(mNavGroup.getChildAt(index).getId());
    }

    /**
     * The loaded children are not read; any load of the subscribed list only triggers a rebuild of
     * the bottom playlist from the controller's extras.
     */
    public MediaBrowser.SubscriptionCallback mSubscriptionCallback = new MediaBrowser.SubscriptionCallback() {

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            updateBottomPlaylist(MusicActivity.this);
        }

        @Override
        public void onError(String id) {

        }
    };

    /**
     * Rebuilds the bottom pager from the session extras, where PLAYLIST_INDEX_LIST holds queue
     * indices in display order and PLAYLIST_INDEX the position to show. Does nothing before a
     * controller is set or when the session has no extras. The empty text shows when the list is
     * null or empty, and a new adapter is set each time.
     */
    public static void updateBottomPlaylist(final MusicActivity activity) {
        MediaController controller = activity.getMediaController();
        if (controller != null) {
            Bundle extras = controller.getExtras();
            if (extras != null) {
                ArrayList<Integer> playlistIndexList = extras.getIntegerArrayList("PLAYLIST_INDEX_LIST");
                if (playlistIndexList != null && !playlistIndexList.isEmpty()) {
                    activity.mBottomEmptyView.setVisibility(View.GONE);
                } else {
                    activity.mBottomEmptyView.setVisibility(View.VISIBLE);
                }
                // getInt returns 0 when the key is absent, so a missing PLAYLIST_INDEX selects the
                // first page; only an explicit -1 leaves the position alone.
                int index = extras.getInt("PLAYLIST_INDEX");
                activity.mBottomAdapter = activity.new PlaylistBarAdapter(playlistIndexList);
                activity.mBottomPager.setAdapter(activity.mBottomAdapter);
                if (index != -1) {
                    activity.mBottomPager.setCurrentItem(index);
                    activity.mBottomIndex = index;
                }
            }

        }
    }

    /**
     * Returns null instead of throwing for a missing queue or an out-of-range index, for example
     * index 5 of a five-item queue.
     */
    public static MediaSession.QueueItem getQueueItem(MusicActivity activity, int index) {
        if (activity.mQueue != null && index >= 0 && index < activity.mQueue.size()) {
            return activity.mQueue.get(index);
        }
        return null;
    }

    public static void showPageFor(MusicActivity activity, int index) {
        activity.showPage(index);
    }

    /**
     * MainPagerAdapter.getItem calls this, so the pager position is used as the page type.
     */
    public static MusicBaseFragment getFragmentAt(MusicActivity activity, int index) {
        return activity.getOrCreateFragment(index);
    }

    /**
     * Moves the bottom pager to PLAYLIST_INDEX without animation and without rebuilding the
     * adapter, unlike updateBottomPlaylist. Skipped while the pager has no adapter, which is the
     * case until updateBottomPlaylist first runs.
     */
    public static void syncBottomPager(MusicActivity activity) {
        MediaController controller = activity.getMediaController();
        if (controller != null) {
            Bundle extras = controller.getExtras();
            if (extras != null && activity.mBottomPager.getAdapter() != null) {
                int index = extras.getInt("PLAYLIST_INDEX");
                if (index != -1) {
                    activity.mBottomPager.setCurrentItem(index, false);
                    activity.mBottomIndex = index;
                }
            }
        }
    }

    public MediaBrowser.ConnectionCallback mConnectionCallback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            // Subscription depends on storage read permission; without it the bottom playlist is
            // rebuilt only through onQueueChanged or a change into or out of random mode.
            if (AppUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mBrowser.subscribe(SONGS_ITEM.getMediaId(), mSubscriptionCallback);
            }
            MediaController controller = new MediaController(
                    getApplicationContext(), mBrowser.getSessionToken());
            // This queue callback runs on a main-looper handler, so mQueue and the bottom pager
            // are changed on the UI thread.
            controller.registerCallback(new MediaController.Callback() {
                @Override
                public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                    super.onQueueChanged(queue);
                    mQueue = queue;
                    updateBottomPlaylist(MusicActivity.this);
                }
            }, new Handler(Looper.getMainLooper()));
            mQueue = controller.getQueue();
            // Must come before the calls below, which all fetch the controller through
            // getMediaController and do nothing without it.
            setMediaController(controller);
            syncBottomPager(MusicActivity.this);
            updatePlayButton(MusicActivity.this);
            // Passing null makes updateRepeatButton read REPEAT_MODE itself and store it in
            // mRepeatMode, so later onExtrasChanged comparisons start from the session's value.
            updateRepeatButton(MusicActivity.this, null);
            // Registered last, after the views have been brought in line with the session's
            // current state.
            controller.registerCallback(mControllerCallback);
        }

        @Override
        public void onConnectionSuspended() {

        }

        @Override
        public void onConnectionFailed() {

        }
    };

    /**
     * Shows the pause icon whenever isPlaying holds, which includes buffering.
     */
    public static void updatePlayButton(MusicActivity activity) {
        if (activity.isPlaying()) {
            activity.mBottomPlayView.setImageResource(R.drawable.ic_media_pause);
        } else {
            activity.mBottomPlayView.setImageResource(R.drawable.ic_media_play);
        }
    }

    public MediaController.Callback mControllerCallback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            updatePlayButton(MusicActivity.this);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            // On a metadata change the bottom pager is moved to the session's current
            // PLAYLIST_INDEX.
            syncBottomPager(MusicActivity.this);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            if (extras != null) {
                // getInt gives 0 when REPEAT_MODE is absent, so missing extras read as mode 0.
                int newRepeatMode = extras.getInt("REPEAT_MODE");
                if (newRepeatMode != mRepeatMode) {
                    // entering or leaving random mode reorders the bottom playlist
                    boolean updateBottomPlayList = newRepeatMode == 2 && mRepeatMode != 2
                            || newRepeatMode != 2 && mRepeatMode == 2;
                    if (updateBottomPlayList) {
                        updateBottomPlaylist(MusicActivity.this);
                    }
                    // Updated only after the comparison above, which needs the old value; for
                    // example old 2 and new 0 rebuilds the playlist, then mRepeatMode becomes 0.
                    mRepeatMode = newRepeatMode;
                    // REPEAT_MODE must be a valid RepeatMode ordinal, since values()[n] throws for
                    // anything outside the enum.
                    updateRepeatButton(MusicActivity.this, MediaPlaybackService.RepeatMode.values()[mRepeatMode]);
                }
            }
        }
    };

    /**
     * With a mode given, only the icon changes. With null, the mode is read from the extras and
     * mirrored into mRepeatMode. A mode outside the three cases leaves the icon as it was.
     */
    public static void updateRepeatButton(MusicActivity activity, MediaPlaybackService.RepeatMode newRepeatMode) {
        MediaController controller = activity.getMediaController();
        if (controller != null) {
            Bundle extras = controller.getExtras();
            if (extras != null) {
                if (newRepeatMode == null) {
                    int m = extras.getInt("REPEAT_MODE");
                    newRepeatMode = MediaPlaybackService.RepeatMode.values()[m];
                    if (activity.mRepeatMode != m) {
                        activity.mRepeatMode = m;
                    }
                }
                switch (newRepeatMode) {
                    case REPEAT_ALL:
                        activity.mRepeatButton.setImageResource(R.drawable.ic_mp_repeat_all_btn);
                        break;
                    case REPEAT_CURRENT:
                        activity.mRepeatButton.setImageResource(R.drawable.ic_mp_repeat_once_btn);
                        break;
                    case RANDOM:
                        activity.mRepeatButton.setImageResource(R.drawable.ic_playmode_random);
                        break;
                }
            }
        }
    }

    /**
     * The current fragment gets the first chance if it implements BackHandler; the default
     * handling runs only when it declines, and any throwable from it is swallowed.
     */
    @Override
    public void onBackPressed() {
        MusicBaseFragment fragment = mCurrentFragment;
        if (fragment == null || !(fragment instanceof BackHandler) || !((BackHandler) fragment).handleBack()) {
            try {
                super.onBackPressed();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like back, so the current fragment can intercept it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Every other item goes to the current fragment and is reported handled whatever the
        // fragment returns.
        Fragment fragment = mCurrentFragment;
        if (fragment != null) {
            fragment.onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * checkedId is -1 when the group is cleared. The child index is passed on as a page type,
     * valid because type i sits at position i.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == -1) {
            return;
        }
        RadioButton rb = group.findViewById(checkedId);
        if (rb == null) {
            return;
        }
        int index = group.indexOfChild(rb);
        // Skips redundant moves, for example when onCreate or showPage checks the button that is
        // already current.
        if (mNavIndex != index) {
            mNavIndex = index;
            selectPagerForType(index);
        }
    }

    /**
     * Finds the pager position holding the type by linear search; an unknown type leaves the pager
     * where it is. The jump has no smooth scroll.
     */
    public final void selectPagerForType(int type) {
        int index = -1;
        for (int i = 0; i < mPageTypes.length; i++) {
            if (type == mPageTypes[i]) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mPager.setCurrentItem(index, false);
        }
    }

    /**
     * Buffering counts as playing, so the bottom play button pauses during buffering too.
     */
    public final boolean isPlaying() {
        MediaController controller = getMediaController();
        if (controller != null) {
            PlaybackState s = controller.getPlaybackState();
            if (s != null && (s.getState() == PlaybackState.STATE_PLAYING || s.getState() == PlaybackState.STATE_BUFFERING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each page shows the queue item at playlistIndices[position], so page order follows the
     * session's list while titles and icons come from mQueue.
     */
    public class PlaylistBarAdapter extends PagerAdapter {
        public List<Integer> playlistIndices;

        public PlaylistBarAdapter(List<Integer> playlistIndices) {
            this.playlistIndices = playlistIndices;
        }

        @Override
        public int getCount() {
            return AppUtils.sizeOf(playlistIndices);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is its own key object, matching what instantiateItem returns.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = getLayoutInflater().inflate(R.layout.item_playlist_bottombar, container, false);
            // A null list or out-of-range position gives an inflated row with nothing filled in,
            // and a queue index with no item does the same.
            if (playlistIndices != null && playlistIndices.size() > position) {
                int index;
                TextView tv = (TextView) v.findViewById(android.R.id.title);
                tv.setSelected(true);
                ImageView iv = (ImageView) v.findViewById(android.R.id.icon);
                index = playlistIndices.get(position);
                MediaSession.QueueItem item = getQueueItem(MusicActivity.this, index);
                if (item != null) {
                    MediaDescription description = item.getDescription();
                    tv.setText(description.getTitle());
                    Uri uri = description.getIconUri();
                    if (uri != null) {
                        GestureActions.getManager(v.getContext())
                                .load(ViewStringUtils.newBuilderWith("music://").append(uri.toString()).toString())
                                .placeholder(R.drawable.svg_music_green)
                                .into(iv);
                    } else {
                        iv.setImageResource(R.drawable.svg_music_green);
                    }

                }
            }
            // The view must be added to the container and returned, pairing with isViewFromObject
            // and destroyItem.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                      Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * One page per entry of mPageTypes; getItem goes through getOrCreateFragment, so the pager and
     * showPage share fragment instances.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAt(MusicActivity.this, position);
        }

        @Override
        public int getCount() {
            return mPageTypes == null ? 0 : mPageTypes.length;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Connection is tied to start and stop; onConnected then builds the controller and syncs
        // the views.
        mBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getMediaController() != null) {
            // Removed before disconnecting, because onConnected registers it on a new controller
            // at the next start.
            getMediaController().unregisterCallback(mControllerCallback);
        }
        mBrowser.disconnect();
    }


}
