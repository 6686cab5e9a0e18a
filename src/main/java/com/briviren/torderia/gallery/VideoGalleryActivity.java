/*
 * Full-screen ViewPager2 of local videos, one page per item, whose adapter also supports ad pages
 * of view type 2. The list comes either from an "items" extra or, when only a single "item" is
 * given, from a query on that file's folder that runs on the io scheduler and reports back on the
 * main thread. setupPager builds the rows, picks the start page and registers the page-change
 * callback that keeps currentPosition, pageDelta and the action bar title in step. Each
 * VideoPageHolder owns a BeyondPlayerLayout whose callbacks reach playerListener, while menu
 * actions, pause, resume and delete find the current page's player through getCurrentLayout.
 */
package com.briviren.torderia.gallery;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.cap.player.BeyondPlayerLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briviren.lib.cap.player.PlayerView;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenrecord.SrListActivity;

import app.toolkit.lib.capture.MediaInfoDialogs;
import app.media.util.OrientationSensor;
import app.share.ShareCallback;
import app.imagecapture.StringIds;
import app.lifecycle.PrefsStore;
import app.lifecycle.SettingsBaseActivity;
import app.anim.Interpolators;
import app.dialog.AlertDialogParams;
import app.lifecycle.ForegroundWatcher;
import app.mediapicker.internal.MediaQueries;
import app.shape.BackgroundHelper;
import app.shape.VariantShape;
import app.share.ShareHelper;
import app.share.ShareTarget;
import app.ui.display.IntentUtils;
import app.ui.display.MediaUtils;
import app.ui.display.ScreenUtils;
import app.ui.display.StorageUtils;
import app.ads.RemoteConfig;
import app.ads.events.AdErrorEvent;
import app.ui.handlers.VideoCoverLoader;
import app.ui.handlers.VideoErrorConsumer;
import app.ui.handlers.VideoListConsumer;
import app.ui.handlers.VideoSlideAnimation;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.CollectionUtils;
import app.settings.AppSettings;
import app.screenrecord.recorder.RecordSettings;
import app.action.ActionHelper;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoGalleryActivity extends SettingsBaseActivity {
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.pager)
    public ViewPager2 mPager;
    /**
     * Adapter position of the page last handled; -1 until setupPager picks the start page, after
     * which onPageSelected reads it to find the page being left.
     */
    public int currentPosition = -1;
    /**
     * Rows built by setupPager and given to the adapter; handleAdEvent hands this same list back
     * to it.
     */
    public List<ListItem> items;
    public int mediaCount;
    /**
     * The pager's internal RecyclerView, used to reach laid-out page holders by adapter position;
     * null until setupPager runs, which every lookup checks.
     */
    public RecyclerView recyclerView;
    /**
     * Null until setupPager runs.
     */
    public PagerAdapter pagerAdapter;
    public ListItem currentHolderItem;
    /**
     * Media whose deletion waits on a storage access result; onActivityResult retries deleteMedia
     * with it.
     */
    public MediaObject pendingMedia;
    /**
     * Signed step of the last page change, e.g. moving from page 2 to page 3 stores 1.
     */
    public int pageDelta;
    /**
     * Item from the "item" extra; setupPager starts on its page, and onCreate loads its folder
     * when no list is given.
     */
    public MediaObject initialMedia;
    /**
     * Folder load subscription, disposed in onDestroy so its consumers are not called after the
     * activity is gone.
     */
    public Disposable loadDisposable;

    /**
     * Wraps a bare path in a MediaObject and opens the gallery with no list, so onCreate loads the
     * rest of the folder itself; a null path opens nothing.
     */
    public static void launch(Context context, String filePath, boolean faceBarEnabled) {
        if (filePath == null) return;
        MediaObject item = new MediaObject();
        item.url = filePath;
        item.title = AppUtils.getFileNameWithoutExtension(item.url);
        startWithItems(context, null, item);
    }

    /**
     * Either argument may be null and is then left out of the intent.
     */
    public static void startWithItems(Context context, ArrayList<MediaObject> items, MediaObject item) {
        Intent intent = new Intent(context, VideoGalleryActivity.class);
        if (items != null) {
            intent.putExtra("items", items);
        }
        if (item != null) {
            intent.putExtra("item", item);
        }
        intent.setExtrasClassLoader(MediaObject.class.getClassLoader());
        IntentUtils.startActivity(context, intent, false);
    }

    public static void applyItems(VideoGalleryActivity host, List items2) {
        host.setupPager(items2);
    }

    /**
     * Acts only when a video page holder is already laid out at that position. With auto play on,
     * playback starts at once; otherwise the play button is shown unless the player already has
     * data, i.e. playback has begun.
     */
    public static void showPlayIconAt(VideoGalleryActivity host, int position) {
        RecyclerView.ViewHolder vh;
        RecyclerView innerRecyclerView = host.recyclerView;
        if (innerRecyclerView != null && (vh = innerRecyclerView.findViewHolderForAdapterPosition(position)) != null && (vh instanceof VideoPageHolder)) {
            if (RecordSettings.isAutoPlayEnabled()) {
                ((VideoPageHolder) vh).startPlayback();
            } else if (((VideoPageHolder) vh).playerLayout.getData() == null) {
                ((VideoPageHolder) vh).playButton.setVisibility(View.VISIBLE);
            } else {
                AppUtils.logDebug("showPlayIcon but already started");
            }
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe reveal the bars for a moment without clearing the other hide
     * flags.
     */
    public static int getHideUiFlags(VideoGalleryActivity host) {
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        return flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_gallery);
        setActionBarDisplayOptions(12);
        // Registered before any early return, so the unregister in onDestroy always has a matching
        // register.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the activity closes.
        if (intent == null) {
            finish();
            return;
        }
        // Needed so the MediaObject parcelables in the extras unmarshal with the app's class
        // loader.
        intent.setExtrasClassLoader(MediaObject.class.getClassLoader());
        ArrayList items2 = intent.getParcelableArrayListExtra("items");
        initialMedia = (MediaObject) intent.getParcelableExtra("item");
        // A non-empty list is shown directly; otherwise the single item's folder is loaded, and
        // with neither the screen is left as inflated.
        if (items2 != null && !items2.isEmpty()) {
            setupPager(items2);
        } else {
            String path = initialMedia == null ? null : initialMedia.url;
            if (path != null) {
                // Cuts at the last separator to get the folder, e.g. /sdcard/Movies/a.mp4 gives
                // /sdcard/Movies; a path with no separator makes lastIndexOf return -1 and
                // substring throw.
                path = path.substring(0, path.lastIndexOf(File.separatorChar));
                int bucketId = MediaQueries.bucketIdOf(path);
                // Spinner shows and the pager hides while the folder loads; setupPager swaps them
                // back.
                mLoadingView.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.INVISIBLE);
                // The folder query runs on the io scheduler, and its result or error is delivered
                // on the main thread to VideoListConsumer or VideoErrorConsumer.
                loadDisposable = Single.fromCallable(new VideoCoverLoader(this, bucketId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoListConsumer(this), new VideoErrorConsumer(this));
            }
        }
    }

    /**
     * Replaces the pager content with one video row (view type 1) per item and starts on the page
     * of initialMedia, or page 0 when it is absent. Needs a non-empty list on the main thread,
     * since items.get(0) fails on an empty one.
     */
    public final void setupPager(List<MediaObject> items2) {
        mLoadingView.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
        MediaObject initialImage = initialMedia;
        int afterPos = 0;
        mediaCount = items2.size();
        items = new ArrayList();
        for (int i = 0; i < mediaCount; i++) {
            MediaObject item = items2.get(i);
            boolean contains = initialImage != null && initialImage.equals(item);
            ListItem holderItem = new ListItem(item, 1);
            items.add(holderItem);
        }
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child.
        recyclerView = (RecyclerView) mPager.getChildAt(0);
        pagerAdapter = new PagerAdapter(items);
        mPager.setAdapter(pagerAdapter);
        // Position of initialImage in the adapter; -1, for a null or missing item, falls back to
        // the first page.
        afterPos = pagerAdapter.indexOfEqualValue(initialImage);
        if (afterPos == -1) {
            afterPos = 0;
        }
        currentHolderItem = items.get(afterPos);
        // The page-change callback is registered only further down, so this jump does not reach
        // it; title and currentPosition are therefore set by hand here.
        mPager.setCurrentItem(afterPos, false);
        updateTitle(items.get(afterPos).value);
        currentPosition = afterPos;
        final int start = afterPos;
        // Posted so it runs after the start page is laid out; before that
        // findViewHolderForAdapterPosition returns null and nothing would happen.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                VideoGalleryActivity.showPlayIconAt(VideoGalleryActivity.this, start);
            }
        });
        ViewPager2.OnPageChangeCallback listener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Order matters: the page being left is still at currentPosition, so its cover
                // fade is cancelled and its cover made opaque before currentPosition moves on.
                currentHolderItem = pagerAdapter.getItemWrapper(position);
                Object innerItem = currentHolderItem == null ? null : currentHolderItem.value;
                updateTitle(innerItem);
                if (recyclerView != null && currentPosition != -1) {
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                    if (vh instanceof VideoPageHolder) {
                        if (((VideoPageHolder) vh).animator != null) {
                            ((VideoPageHolder) vh).animator.cancel();
                        }
                        ((VideoPageHolder) vh).coverView.setImageAlpha(255);
                    }
                }
                // E.g. going from page 3 back to page 2 gives -1.
                pageDelta = position - currentPosition;
                currentPosition = position;
                VideoGalleryActivity.showPlayIconAt(VideoGalleryActivity.this, position);
                // Ad pages (type 2) and video pages are tracked under different event names.
                if (currentHolderItem != null && currentHolderItem.viewType == 2) {
                    Object ad = currentHolderItem.value;
                    ActionHelper.trackEvent("gallery_viewPageVideoAd", null);
                } else {
                    ActionHelper.trackEvent("gallery_viewPageVideo2", null);
                }
                // Rebuilds the menu so onPrepareOptionsMenu can hide the media-only items on ad
                // pages.
                invalidateOptionsMenu();
            }
        };
        mPager.registerOnPageChangeCallback(listener);
        // The tip opens by itself only while "sr_player_tip_showed" reads false; the flag is read
        // through PrefsStore and written through AppSettings.
        boolean showed = PrefsStore.getBooleanPref("sr_player_tip_showed", false);
        if (!showed) {
            showOpTip(false);
            AppSettings.putBooleanSetting("sr_player_tip_showed", true);
        }
        if (mediaCount != 0) {
            getApplicationContext();
            int playCount = Math.max(1, Math.min(5, mediaCount - 1));
        }
    }

    /**
     * When opened from the menu (manual) the dialog can be cancelled and OK does nothing more; the
     * automatic first-run tip cannot be cancelled, and its OK posts a VideoSlideAnimation on the
     * pager 50 ms later.
     */
    public final void showOpTip(final boolean manual) {
        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.builder();
        builder.message = getString(R.string.op_tip_msg);
        builder.messageStyle = 4;
        builder.cancelable = manual;
        builder.title = getString(R.string.op_tip);
        builder.positiveText = getString(android.R.string.ok);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!manual) {
                    mPager.postDelayed(new VideoSlideAnimation(VideoGalleryActivity.this), 50);
                }
            }
        };
        builder.positiveListener = onClickListener;
        AlertDialogParams params = builder.build();
        AppUtils.showAlertDialog(this, params);
    }

    /**
     * A media value gives its url's file name without extension, any other non-null value the
     * literal "Ad", and null leaves the title unchanged.
     */
    public final void updateTitle(Object value) {
        ActionBar bar;
        if (value == null) return;
        if (value instanceof MediaObject) {
            String title = AppUtils.getFileNameWithoutExtension(((MediaObject) value).url);
            bar = getActionBar();
            if (bar != null) {
                bar.setTitle(title);
            }
        } else {
            bar = getActionBar();
            if (bar != null) {
                bar.setTitle("Ad");
            }
        }
    }

    /**
     * Runs on the main thread: the adapter gets the items list again, then the pager jumps without
     * animation to the row that was current, found with indexOfValue; if that row is gone, the
     * pager stays where setItems left it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdEvent(AdErrorEvent event) {
        if (pagerAdapter != null) {
            pagerAdapter.setItems(items);
            if (currentHolderItem != null) {
                int position = pagerAdapter.indexOfValue(currentHolderItem);
                if (position != -1) {
                    mPager.setCurrentItem(position, false);
                }
            }
        }
    }

    /**
     * When StorageUtils.onAccessResult returns true the parked delete is retried; otherwise a
     * result for request 12 drops the parked item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (StorageUtils.onAccessResult(requestCode, resultData)) {
            if (pendingMedia != null) {
                deleteMedia(pendingMedia);
            }
        } else if (requestCode == 12 && pendingMedia != null) {
            pendingMedia = null;
        }
    }

    /**
     * With remote config "gallery_back2medialist" non-zero (default 1), SrListActivity is launched
     * unless ForegroundWatcher already tracks one; the gallery finishes in every case.
     */
    @Override
    public void onBackPressed() {
        boolean to_list = RemoteConfig.getInt("gallery_back2medialist", 1) != 0;
        if (to_list) {
            boolean hasSrList = ForegroundWatcher.WatcherHolder.instance.hasActivity(SrListActivity.class);
            if (!hasSrList) {
                IntentUtils.launchActivity(this, SrListActivity.class);
            }
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // No adapter exists before setupPager, so there is nothing to refresh.
        if (pagerAdapter == null) return;
        // Only neighbours that are ad pages (type 2) are passed to notifyItemChanged; bounds checks keep indices
        // within 0..count-1.
        int pos = mPager.getCurrentItem();
        int leftIndex = pos - 1;
        if (leftIndex >= 0 && pagerAdapter.getItemViewType(leftIndex) == 2) {
            pagerAdapter.notifyItemChanged(leftIndex);
        }
        int rightIndex = pos + 1;
        if (rightIndex < pagerAdapter.getItemCount() && pagerAdapter.getItemViewType(rightIndex) == 2) {
            pagerAdapter.notifyItemChanged(rightIndex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.video_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Disposing the load and unregistering come first, then only the current page's player is
     * released, and only if its holder is still laid out.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
        if (recyclerView != null) {
            int pos = mPager.getCurrentItem();
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(pos);
            if (vh instanceof VideoPageHolder) {
                ((VideoPageHolder) vh).playerLayout.release();
            }
        }
    }

    /**
     * Every branch, including an unknown id, ends in the super call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.info) {
            // Info needs a laid-out player. Each value prefers the MediaObject field and otherwise
            // asks the player, and width and height also ask the player when the stored value is
            // 0; e.g. a stored width of 0 with a player width of 1920 shows 1920.
            BeyondPlayerLayout currentLayout = getCurrentLayout();
            if (currentLayout != null) {
                String path = null;
                int pos = mPager.getCurrentItem();
                Object current = pagerAdapter.getItem2(pos);
                path = current instanceof MediaObject ? ((MediaObject) current).url : currentLayout.getMediaPath();
                int width = 0;
                pos = mPager.getCurrentItem();
                current = pagerAdapter.getItem2(pos);
                if (current instanceof MediaObject) {
                    width = ((MediaObject) current).width;
                }
                if (width == 0) {
                    width = currentLayout.getMediaWidth();
                }
                int height = 0;
                pos = mPager.getCurrentItem();
                current = pagerAdapter.getItem2(pos);
                if (current instanceof MediaObject) {
                    height = ((MediaObject) current).height;
                }
                if (height == 0) {
                    height = currentLayout.getMediaHeight();
                }
                pos = mPager.getCurrentItem();
                current = pagerAdapter.getItem2(pos);
                long duration = current instanceof MediaObject ? ((MediaObject) current).duration : currentLayout.getDuration();
                MediaInfoDialogs.showFileInfo(this, path, width, height, duration);
            }
        } else if (id == R.id.rotation) {
            // Toggles: a requested orientation of 0 asks the player for 1, and any other value
            // asks for 0.
            int orientation = getRequestedOrientation();
            boolean landscape = orientation == 0;
            int screenOri = landscape ? 1 : 0;
            BeyondPlayerLayout currentLayout = getCurrentLayout();
            if (currentLayout != null) {
                currentLayout.setScreenOrientation(screenOri);
            }
        } else if (id == R.id.share) {
            BeyondPlayerLayout currentLayout = getCurrentLayout();
            if (currentLayout != null) {
                Uri data = currentLayout.dataUri;
                if (data != null) {
                    String path = data.getPath();
                    if (path != null) {
                        // A playing video is paused, messages of code 100 are removed from its
                        // handler and cancelAutoHide is called before the share dialog opens.
                        boolean isPlaying = currentLayout.playerView != null && currentLayout.playerView.isPlaying();
                        if (isPlaying) {
                            currentLayout.videoView.pause();
                            currentLayout.handler.removeMessages(100);
                            currentLayout.cancelAutoHide();
                        }
                        ShareTarget.Builder builder = ShareTarget.builder();
                        builder.title = currentLayout.getContext().getString(StringIds.share);
                        builder.subtitle = "video/*";
                        builder.listener = new ShareCallback(currentLayout, path);
                        ShareHelper.showShareDialog(this, builder.build());
                    }
                }
            }
        } else if (id == R.id.delete_confirm) {
            // Only media pages can be deleted; deleteMedia may instead request storage access and
            // finish the delete in onActivityResult.
            int pos = mPager.getCurrentItem();
            Object current = pagerAdapter.getItem2(pos);
            if (current instanceof MediaObject) {
                deleteMedia((MediaObject) current);
            }
        } else if (id == R.id.player_settings) {
            IntentUtils.launchActivity(this, PlayerSettingsActivity.class);
        } else if (id == R.id.player_op_tip) {
            showOpTip(true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the orientation sensor and suspends the current video after saving its position;
     * resumeNeeded is set before the try, so onResume still resumes if the video view throws, and
     * that throw is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        BeyondPlayerLayout currentLayout = getCurrentLayout();
        if (currentLayout != null) {
            OrientationSensor sensor = currentLayout.orientationListener;
            if (sensor != null) {
                sensor.unregister();
            }
            PlayerView playerView = currentLayout.playerView;
            playerView.resumeNeeded = true;
            try {
                playerView.savedPosition = playerView.videoView.getCurrentPosition();
                playerView.videoView.suspend();
            } catch (Throwable e) {
                // ignored
            }
        }
    }

    /**
     * Null before setupPager, when no holder is laid out at pos, or when that page is an ad.
     */
    public final BeyondPlayerLayout getLayoutAt(int pos) {
        if (recyclerView == null) return null;
        BeyondPlayerLayout result = null;
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(pos);
        if (vh instanceof VideoPageHolder) {
            result = ((VideoPageHolder) vh).playerLayout;
        }
        return result;
    }

    /**
     * Share, rotation, info and delete show only when the current page wraps a MediaObject, and
     * stay hidden before the adapter exists.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean isMedia = false;
        MenuItem shareItem = menu.findItem(R.id.share);
        MenuItem rotationItem = menu.findItem(R.id.rotation);
        MenuItem infoItem = menu.findItem(R.id.info);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        if (pagerAdapter != null) {
            Object value = pagerAdapter.getItem2(mPager.getCurrentItem());
            isMedia = value instanceof MediaObject;
        }
        shareItem.setVisible(isMedia);
        rotationItem.setVisible(isMedia);
        infoItem.setVisible(isMedia);
        deleteItem.setVisible(isMedia);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Counterpart of onPause: re-registers the sensor, and resumes playback only when resumeNeeded
     * is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        BeyondPlayerLayout currentLayout = getCurrentLayout();
        if (currentLayout != null) {
            OrientationSensor sensor = currentLayout.orientationListener;
            if (sensor != null) {
                sensor.register();
            }
            if (currentLayout.playerView.resumeNeeded) {
                currentLayout.playerView.resumePlayback();
            }
        }
    }

    /**
     * After StorageUtils deletes the file, the page's player is released while its holder can
     * still be found at its position, then the row is removed, and the activity finishes once no
     * rows remain. If deletion fails for an unwritable file on secondary storage, storage access
     * is requested, and when requestStorageAccess returns true the item is parked in pendingMedia
     * for onActivityResult.
     */
    public final void deleteMedia(MediaObject item) {
        if (item.url == null) return;
        File file = new File(item.url);
        if (StorageUtils.deleteFile(getApplicationContext(), item.url)) {
            int pos = pagerAdapter.indexOfValue(item);
            if (pos != -1) {
                BeyondPlayerLayout layout = getLayoutAt(pos);
                if (layout != null) {
                    layout.release();
                }
            }
            pos = pagerAdapter.indexOfValue(item);
            pagerAdapter.removeItemAt(pos);
            if (CollectionUtils.size(pagerAdapter.items) == 0) {
                finish();
            }
        } else {
            if (StorageUtils.isInSecondaryStorage(file, getApplicationContext())) {
                if (!StorageUtils.canWrite(getApplicationContext(), file)) {
                    boolean granted = StorageUtils.requestStorageAccess(this, file);
                    if (granted) {
                        pendingMedia = item;
                    }
                }
            }
        }
    }

    public final BeyondPlayerLayout getCurrentLayout() {
        int pos = mPager.getCurrentItem();
        return getLayoutAt(pos);
    }

    /**
     * Passed to every VideoPageHolder by onCreateViewHolder, so these callbacks act on the window,
     * action bar and pager rather than on one page.
     */
    public BeyondPlayerLayout.PlayerCallback playerListener = new BeyondPlayerLayout.PlayerCallback() {
        @Override
        public void onControlsShown() {
            View decorView = getWindow().getDecorView();
            int vis = decorView.getSystemUiVisibility();
            int flags = VideoGalleryActivity.getHideUiFlags(VideoGalleryActivity.this);
            // Clears just the hide bits instead of writing 0, so any other visibility flags on the
            // decor view survive.
            vis &= ~flags;
            decorView.setSystemUiVisibility(vis);
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.show();
            }
        }

        @Override
        public void onOrientationChanged(int newOrientation) {
            ScreenUtils.setScreenOrientation(VideoGalleryActivity.this, newOrientation);
        }

        @Override
        public void onPlaybackCompleted() {
            // With "gallery_video_ad_autojump" non-zero (default 1), a finished video moves on
            // only when the next page exists and is an ad; e.g. finishing page 4 with page 5 of
            // type 2 smooth-scrolls to 5, while a video next page is not advanced to.
            boolean autoJump = RemoteConfig.getInt("gallery_video_ad_autojump", 1) != 0;
            if (autoJump && items != null) {
                int pos = mPager.getCurrentItem();
                pos++;
                boolean startPlayback = true;
                if (pos < items.size() && items.get(pos).viewType == 2) {
                    mPager.setCurrentItem(pos, startPlayback);
                }
            }
        }

        @Override
        public void onControlsHidden() {
            View decorView = getWindow().getDecorView();
            int flags = VideoGalleryActivity.getHideUiFlags(VideoGalleryActivity.this);
            // Writes the hide flags outright, replacing any other visibility bits.
            decorView.setSystemUiVisibility(flags);
            ActionBar bar = getActionBar();
            if (bar != null) {
                bar.hide();
            }
        }

        @Override
        public void onPlayerTapped() {
        }
    };

    /**
     * Video page: a cover image, the BeyondPlayerLayout and an overlay play button. Nothing plays
     * until startPlayback fades the cover and hands the file's uri to the player.
     */
    public static class VideoPageHolder extends BaseViewHolder implements View.OnClickListener {

        public ImageView playButton;
        public ImageView coverView;
        public BeyondPlayerLayout playerLayout;
        public RequestOptions requestOptions;
        public ObjectAnimator animator;

        public VideoPageHolder(View itemView, final BeyondPlayerLayout.PlayerCallback callback) {
            super(itemView);
            playButton = (ImageView) itemView.findViewById(R.id.play2);
            BackgroundHelper.applyBackground(playButton);
            MediaUtils.setShapeImage(playButton, new VariantShape(0), -855638017);
            playButton.setOnClickListener(this);
            coverView = (ImageView) itemView.findViewById(R.id.image);
            playerLayout = (BeyondPlayerLayout) itemView.findViewById(R.id.player_layout);
            // Forwards every event to the activity's callback; a tap on a player that has no data
            // yet also starts playback.
            playerLayout.setCallback(new BeyondPlayerLayout.PlayerCallback() {
                @Override
                public void onControlsShown() {
                    callback.onControlsShown();
                }

                @Override
                public void onOrientationChanged(int newOrientation) {
                    callback.onOrientationChanged(newOrientation);
                }

                @Override
                public void onPlaybackCompleted() {
                    callback.onPlaybackCompleted();
                }

                @Override
                public void onControlsHidden() {
                    callback.onControlsHidden();
                }

                @Override
                public void onPlayerTapped() {
                    callback.onPlayerTapped();
                    BeyondPlayerLayout playerLayout = VideoPageHolder.this.playerLayout;
                    if (playerLayout.getData() == null) {
                        startPlayback();
                    }
                }
            });
            requestOptions = new RequestOptions().placeholder(R.drawable.video_dft_bg);
            final View playButton = this.playerLayout.getPlayButton();
            // Posted so the player's own play button has its bounds; the overlay button is then
            // laid out over the same rectangle.
            playButton.post(new Runnable() {
                @Override
                public void run() {
                    VideoPageHolder.this.playButton.layout(playButton.getLeft(), playButton.getTop(), playButton.getRight(), playButton.getBottom());
                }
            });
        }

        @Override
        public void bind(Object value, int position) {
            MediaObject objInfo = (MediaObject) value;
            setData(objInfo);
            // Holders are reused after startPlayback has faded the cover to 0, so the cover is
            // made opaque again here.
            coverView.setImageAlpha(255);
            int btnVis = View.INVISIBLE;
            boolean autoPlay = RecordSettings.isAutoPlayEnabled();
            if (!autoPlay) {
                btnVis = View.VISIBLE;
            }
            playButton.setVisibility(btnVis);
            // The cover frame is loaded by Glide from the file's uri, with the default background
            // shown until it arrives.
            Glide.with(getContext()).load(StorageUtils.getFileUri(objInfo.url, getContext())).apply(requestOptions).into(coverView);
        }

        @Override
        public void onAttach() {
        }

        @Override
        public void onDetach() {
            playButton.setVisibility(View.INVISIBLE);
            playerLayout.release();
        }

        public void startPlayback() {
            // A holder with no media or no url does nothing.
            if (data == null || ((MediaObject) data).url == null) return;
            playButton.setVisibility(View.INVISIBLE);
            // Fades the cover from 255 to 0 over 250 ms so the video shows through; onPageSelected
            // cancels this animator and restores 255 when the page is left.
            final int[] alphas = {255, 0};
            animator = ObjectAnimator.ofInt(coverView, "ImageAlpha", alphas);
            animator.setInterpolator(Interpolators.FADE);
            animator.setDuration(250);
            animator.start();
            File file = new File(((MediaObject) data).url);
            DocumentFile docFile = StorageUtils.getDocumentFile(file, false, getContext());
            Uri fileUri = null;
            if (docFile != null) {
                fileUri = docFile.getUri();
            }
            if (fileUri == null) {
                fileUri = Uri.parse(new StringBuilder("file://").append(((MediaObject) data).url).toString());
            }
            playerLayout.setData(fileUri);
        }

        @Override
        public void onClick(View view) {
            if (view == playButton) {
                startPlayback();
            }
        }
    }

    /**
     * Ad page: bind only stores the value; adContainer is the native ad view group from its
     * layout.
     */
    public static class AdPageHolder extends BaseViewHolder<Object> {
        public ViewGroup adContainer;

        public AdPageHolder(View itemView) {
            super(itemView);
            adContainer = (ViewGroup) itemView.findViewById(R.id.native_ad_container);
        }

        @Override
        public void bind(Object value, int position) {
            setData(value);
        }
    }

    /**
     * Inner, not static, because holder creation needs the activity's inflater and playerListener.
     * Media rows count as the same when their urls match, other values by equals, and contents
     * always count as equal.
     */
    public class PagerAdapter extends BaseRecyclerAdapter {

        public PagerAdapter(List dataList) {
            super(dataList);
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            Object oldMedia = oldItem.value;
            Object newMedia = newItem.value;
            if (oldMedia instanceof MediaObject && newMedia instanceof MediaObject) {
                // TextUtils.equals treats two null urls as equal.
                return TextUtils.equals(((MediaObject) oldMedia).url, ((MediaObject) newMedia).url);
            }
            return oldMedia != null && oldMedia.equals(newMedia);
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            return true;
        }

        /**
         * View type 1 gives a video page and 2 an ad page; any other type returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            if (viewType == 1) {
                View v = getLayoutInflater().inflate(R.layout.item_video_gallery, parent, false);
                vh = new VideoPageHolder(v, playerListener);
            } else if (viewType == 2) {
                View adView = getLayoutInflater().inflate(R.layout.image_page_ad_container, parent, false);
                vh = new AdPageHolder(adView);
            }
            return vh;
        }
    }
}
