/*
 * Shows the device's media as a list of albums and, on tap, an album's media in a second
 * three-column grid. Album queries run on the RxJava io scheduler and their results are applied on
 * the main thread. Reloads come from a media store observer, from EventBus events for saved
 * screenshots and screen recordings, and from a storage permission grant. A one-second throttle
 * and an in-flight check drop extra reloads. A long press enters select mode, which is held in
 * selectMode, selectedCount and the AlbumItem.selected flags, and allows the selected albums'
 * files to be deleted after a confirmation.
 */
package com.briviren.torderia.gallery;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.PhotoAlbum;
import com.briviren.lib.common.mediapicker.VideoAlbum;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.cn.R;

import app.touch.modules.capture.events.ImageSavedEvent;
import app.dialog.AlertDialogParams;
import app.lifecycle.PrefsStore;
import app.mediapicker.internal.MediaQueries;
import app.shape.VariantShape;
import app.ui.display.DensityUtils;
import app.ui.display.MediaUtils;
import app.ui.display.StorageUtils;
import app.util.AppUtils;
import app.settings.listeners.BaseFragment;
import app.capture.overlay.CapSettings;
import app.ui.handlers.FragmentFileComparator;
import app.ui.handlers.FragmentFileDateComparator;
import app.ui.handlers.GalleryErrorConsumer;
import app.ui.handlers.GalleryListConsumer;
import app.ui.handlers.GalleryMediaLoader;
import app.ui.handlers.GalleryPermissionClickListener;
import app.ui.handlers.GalleryToggleClickListener;
import app.ui.handlers.GridSpacingDecoration;
import app.ui.handlers.PhotoFileLoader;
import app.ui.handlers.ScreenRecordFileFilter;
import app.ui.handlers.ScreenshotFileFilter;
import app.ui.handlers.UniformSpacingDecoration;
import app.ui.handlers.VideoFileLoader;
import app.screenrecord.recorder.RecordResultEvent;
import app.screenrecord.recorder.RecordSettings;
import app.settings.AppSettings;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.permission.PermissionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;

public class GalleryFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;
    @BindView(R.id.album_recycler)
    public RecyclerView mAlbumRecyclerView;
    @BindView(R.id.grid_recycler)
    public RecyclerView mGridRecyclerView;
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.empty)
    public View mEmptyView;
    @BindView(R.id.sel_layout)
    public View mSelLayout;
    @BindView(R.id.sel_text)
    public TextView mSelTextView;
    public AlbumAdapter albumAdapter;
    public GridAdapter gridAdapter;
    public LayoutInflater inflater;
    /**
     * True while albums are being picked for deletion; menu items, back handling and album taps
     * all branch on it.
     */
    public boolean selectMode;
    public GridLayoutManager gridLayoutManager;
    /**
     * 1 shows albums as a two-column grid and 2 as a one-column list; other values give one
     * column, as in onCreateView.
     */
    public int showMode;
    /**
     * Kept in step with the AlbumItem.selected flags by setAlbumSelected, selectAllItems and
     * clearSelection. updateMenu compares it to the album count.
     */
    public int selectedCount;
    /**
     * Switching mode also builds a new AlbumAdapter, because an adapter reads its own showMode
     * copy when it inflates rows. setViewMode runs first so the new adapter gets the updated
     * value.
     */
    public Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.mode_grid: {
                    setViewMode(1);
                    albumAdapter = new AlbumAdapter(albumItems, showMode);
                    albumAdapter.clickEnabled = true;
                    mAlbumRecyclerView.setAdapter(albumAdapter);
                    break;
                }
                case R.id.mode_list: {
                    setViewMode(2);
                    albumAdapter = new AlbumAdapter(albumItems, showMode);
                    albumAdapter.clickEnabled = true;
                    mAlbumRecyclerView.setAdapter(albumAdapter);
                    break;
                }
                case R.id.sel_all:
                    selectAllItems();
                    break;
                case R.id.unsel_all:
                    clearSelection();
                    break;
                case R.id.delete:
                    confirmDeleteAlbums();
                    break;
            }
            return true;
        }
    };
    public View rootView;
    /**
     * Bucket id of the album whose media the grid adapter holds, or -1 when none; a tap on that
     * same album reuses the grid without a query.
     */
    public int currentAlbumId = -1;
    /**
     * Holds the running album query; loadAlbums returns at once while it is not disposed.
     */
    public Disposable loadTask;
    public Disposable albumClickTask;
    /**
     * Time of the last accepted load, used for the one-second throttle. Setting it to 0 lets the
     * next loadAlbums pass the throttle.
     */
    public long lastLoadTime;
    public boolean showPermissionRationale;
    public View permissionView;
    public List<AlbumItem> albums;
    public List<ListItem> albumItems;
    public SparseArray<List<MediaObject>> mediaMap = new SparseArray<>();
    public List<ListItem> gridItems;
    /**
     * Cached bucket ids of the screen-record and screenshot folders. 0 means not yet computed, so
     * the getters retry bucketIdOf on each call until it gives a nonzero id.
     */
    public static int screenRecordBucketId;
    public static int screenshotBucketId;
    public MediaObserver mediaObserver;
    public Handler handler;

    /**
     * Lazily derives the bucket id from the current screen-record save folder. The same id marks
     * the fixed album, filters the folder out of the media store albums, and picks its loader.
     */
    public static int getScreenRecordBucketId() {
        if (screenRecordBucketId == 0) {
            String saveDir = RecordSettings.getSaveDir();
            screenRecordBucketId = MediaQueries.bucketIdOf(saveDir);
        }
        return screenRecordBucketId;
    }

    /**
     * Same lazy lookup as the screen-record getter, but for the screenshot save folder.
     */
    public static int getScreenshotBucketId() {
        if (screenshotBucketId == 0) {
            String saveDir = CapSettings.getSaveDir();
            screenshotBucketId = MediaQueries.bucketIdOf(saveDir);

        }
        return screenshotBucketId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A main-looper handler makes MediaObserver.onChange run on the main thread, where
        // loadAlbums may touch views and fields.
        handler = new Handler(Looper.getMainLooper());
        mediaObserver = new MediaObserver(handler);
        // Defaults to list mode (2) when nothing is stored.
        showMode = PrefsStore.getIntPref("gallery_showmode", 2);
        // Watches both image and video tables. With descendants off, only changes reported on
        // these exact URIs or their ancestors reach the observer. Registration failures are
        // ignored, which leaves the gallery without automatic refresh.
        try {
            getContextOrDefault().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            getContextOrDefault().getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
        } catch (Throwable ignored) {

        }
        try {
            // Registration lasts from onCreate to onDestroy, so the two @Subscribe handlers below
            // can call loadAlbums during that span.
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_gallery, container, false);
        ButterKnife.bind(this, rootView);
        // Kept in a field because AlbumAdapter.onCreateViewHolder inflates album rows with it.
        this.inflater = LayoutInflater.from(getContextOrDefault());
        mToolBar.inflateMenu(R.menu.gallery);
        // Must follow inflateMenu, since updateMenu looks up the items by id and would otherwise
        // get null.
        updateMenu();
        mToolBar.setOnMenuItemClickListener(menuItemListener);
        mToolBar.setTitleTextColor(Color.WHITE);
        mToolBar.setNavigationOnClickListener(new GalleryToggleClickListener(this));
        resetTitle();
        int margin = DensityUtils.dpToPxInt(6);
        int edgeMargin = DensityUtils.dpToPxInt(3);
        // Album rows get item spacing and a smaller edge margin; the media grid below gets its own
        // uniform spacing.
        GridSpacingDecoration decoration = new GridSpacingDecoration(this, margin, edgeMargin);
        mAlbumRecyclerView.addItemDecoration(decoration);
        // The span count follows the stored mode, for example showMode 1 gives two columns;
        // setViewMode changes it later on the same manager.
        int spanCount = showMode == 1 ? 2 : 1;
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        mAlbumRecyclerView.setLayoutManager(gridLayoutManager);
        int itemMargin = DensityUtils.dpToPxInt(1.5f);
        UniformSpacingDecoration gridSpaceDecoration = new UniformSpacingDecoration(this, itemMargin);
        mGridRecyclerView.addItemDecoration(gridSpaceDecoration);
        mGridRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // From Android M the storage permission is granted at run time. Without it the request
        // (code 1) is sent and loading waits for onRequestPermissionsResult; below M, or when
        // already granted, albums load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(getContextOrDefault(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // first enter
                loadAlbums(1);
            }
        } else {
            loadAlbums(1);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate; failures are ignored as they were there.
        super.onDestroy();
        try {
            getContextOrDefault().getContentResolver().unregisterContentObserver(mediaObserver);
        } catch (Throwable ignored) {

        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a permission result after the view is gone does not inflate the permission
        // stub into a dead layout.
        rootView = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage permission entry is checked and the request code is not read. A grant
        // hides the permission panel and loads albums. A denial shows the panel, inflating the
        // ViewStub only the first time, because a stub can be inflated once and then leaves the
        // hierarchy.
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            String permission = permissions[i];
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionView != null) {
                        permissionView.setVisibility(View.GONE);
                    }
                    // permission granted
                    loadAlbums(2);
                } else {
                    if (permissionView != null) {
                        permissionView.setVisibility(View.VISIBLE);
                    } else {
                        if (rootView != null) {
                            ViewStub stub = rootView.findViewById(R.id.stub_permission);
                            permissionView = stub.inflate();
                            View btn = permissionView.findViewById(R.id.btn);
                            btn.setOnClickListener(new GalleryPermissionClickListener(this));
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean handleBack() {
        if (selectMode) {
            exitSelectMode();
            return true;
        } else if (mGridRecyclerView.getVisibility() == View.VISIBLE || mAlbumRecyclerView.getVisibility() == View.INVISIBLE) {
            showAlbumList();
            return true;
        }
        return false;
    }

    public final void resetTitle() {
        mToolBar.setTitle(R.string.nav_gallery);
    }

    /**
     * Hides the grid and empty view and removes the back icon, undoing what showAlbum set.
     */
    public final void showAlbumList() {
        mGridRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mAlbumRecyclerView.setVisibility(View.VISIBLE);
        mToolBar.setNavigationIcon(null);
        resetTitle();
    }

    /**
     * The album list is made INVISIBLE rather than GONE, which handleBack relies on to detect an
     * open album. A non-empty media list gets a new GridAdapter with every entry wrapped as view
     * type 2. A null or empty list shows the empty view instead.
     */
    public final void showAlbum(AlbumItem item, List<MediaObject> medias) {
        mToolBar.setNavigationIcon(R.drawable.actionbar_back);
        mToolBar.setTitle(item.album.name);
        mAlbumRecyclerView.setVisibility(View.INVISIBLE);
        if (medias != null && !medias.isEmpty()) {
            List<MediaItem> mediaItems = new ArrayList<>(medias.size());
            for (MediaObject media : medias) {
                MediaItem mediaItem = new MediaItem(media);
                mediaItems.add(mediaItem);
            }

            // view type 2: media item
            gridItems = ListItem.wrapCollectionWithType(mediaItems, 2);
            gridAdapter = new GridAdapter(gridItems);
            gridAdapter.clickEnabled = true;
            mGridRecyclerView.setAdapter(gridAdapter);
            mGridRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mGridRecyclerView.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a loaded album in the grid and remembers it, so the next tap on the same album shows
     * the grid again without a new query.
     */
    public static void showAlbumMedia(GalleryFragment fragment, AlbumItem item, List<MediaObject> medias) {
        // Only a non-empty result is remembered, so tapping an empty album queries it again next
        // time.
        fragment.currentAlbumId = (medias != null && !medias.isEmpty()) ? item.album.bucketId : -1;
        fragment.showAlbum(item, medias);
    }

    /**
     * Skips when a load is running or the last one started under 1000 ms ago. For example, an
     * observer change at 1000 ms and a screenshot event at 1500 ms give one load; the second is
     * dropped, not postponed. The argument is not used to choose a path here.
     */
    public final void loadAlbums(int flag) {
        if (loadTask != null && !loadTask.isDisposed()) {
            return;
        }
        if ((System.currentTimeMillis() - lastLoadTime) < 1000) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        // The spinner shows only when there is no album list yet, so refreshes keep the current
        // list on screen.
        if (albumAdapter == null || albumAdapter.getItemCount() == 0) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mEmptyView.setVisibility(View.GONE);
        // Runs on an io thread. The screenshot and screen-record albums always come first, in that
        // order, even when their folders are missing or empty. The media store albums follow.
        loadTask = Single.fromCallable(new Callable<List<MediaSet>>() {
            @Override
            public List<MediaSet> call() throws Exception {
                List<MediaSet> list = new ArrayList<>();
                //add screenshot album
                MediaSet screenshotAlbum = createScreenshotAlbum(GalleryFragment.this);
                list.add(screenshotAlbum);
                //add screenrecord album
                MediaSet screenRecordAlbum = createScreenRecordAlbum();
                list.add(screenRecordAlbum);
                List<MediaSet> mediaSets = MediaQueries.getAllAlbums(getContextOrDefault());
                if (mediaSets != null && !mediaSets.isEmpty()) {
                    //移除截屏和录屏文件夹
                    Iterator<MediaSet> iterator = mediaSets.iterator();
                    // The two fixed albums already stand for these folders, so the matching media
                    // store buckets are dropped to avoid showing them twice.
                    int id = getScreenshotBucketId();
                    int videoId = getScreenRecordBucketId();
                    while (iterator.hasNext()) {
                        MediaSet next = iterator.next();
                        if (next.bucketId == videoId || next.bucketId == id) {
                            iterator.remove();
                        }
                    }
                    if (!mediaSets.isEmpty()) {
                        list.addAll(mediaSets);
                    }
                }

                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MediaSet>>() {
            @Override
            public void accept(List<MediaSet> mediaSets) throws Exception {
                onAlbumsLoaded(mediaSets);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in the query is shown the same way as finding no albums: the empty
                // view.
                onAlbumsLoaded(null);
            }
        });
    }

    /**
     * Builds fresh AlbumItem wrappers on each load, so selection flags start cleared. The existing
     * adapter is reused when there is one. After the view is recreated, the field still holds the
     * old adapter while the new RecyclerView has none, so the adapter is reattached.
     */
    public void onAlbumsLoaded(List<MediaSet> list) {
        mLoadingView.setVisibility(View.GONE);
        if (list != null && !list.isEmpty()) {
            albums = new ArrayList<>(list.size());
            for (MediaSet album : list) {
                AlbumItem albumItem = new AlbumItem(album);
                albums.add(albumItem);
            }

            mEmptyView.setVisibility(View.GONE);
            albumItems = buildAlbumItems();
            if (albumAdapter == null) {
                albumAdapter = new AlbumAdapter(albumItems, showMode);
                albumAdapter.clickEnabled = true;
                mAlbumRecyclerView.setAdapter(albumAdapter);
            } else {
                albumAdapter.setItems(albumItems);
                if (mAlbumRecyclerView.getAdapter() != albumAdapter) {
                    mAlbumRecyclerView.setAdapter(albumAdapter);
                }
            }
            mAlbumRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mAlbumRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View type 1 is the only type AlbumAdapter.onCreateViewHolder builds a holder for.
     */
    public final List<ListItem> buildAlbumItems() {
        // view type 1: album
        List<ListItem> list = ListItem.wrapCollectionWithType(albums, 1);
        return list;
    }

    /**
     * The flag is always stored. The icon, selectedCount, menu and counter change only when a
     * holder is found at the item's position. Both callers are click handlers on the tapped row.
     */
    public void setAlbumSelected(AlbumItem data, boolean selected) {
        data.selected = selected;
        int position = albumAdapter.indexOfValue(data);
        AlbumViewHolder holder = (AlbumViewHolder) mAlbumRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            if (selected) {
                holder.selIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selIcon.setVisibility(View.INVISIBLE);
            }
            if (selected) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            updateMenu();
            updateSelectionText();
        }
    }

    /**
     * Visible rows get their icon set in place. Rows before and after the visible range are
     * rebound through notifyItemRangeChanged, so setData reads the new flags. Example: 20 albums
     * with rows 4 to 9 visible notifies range (0, 4), loops 4 to 9, then notifies range (10, 10).
     */
    public final void selectAllItems() {
        selectedCount = CollectionUtils.sizeOf(albums);
        if (albums != null) {
            for (AlbumItem album : albums) {
                album.selected = true;
            }
        }

        // With nothing laid out both positions are -1. The loop then finds no holder, and the tail
        // branch notifies all rows from 0.
        int start = gridLayoutManager.findFirstVisibleItemPosition();
        int end = gridLayoutManager.findLastVisibleItemPosition();
        if (start > 0) {
            albumAdapter.notifyItemRangeChanged(0, start);
        }
        for (int position = start; position <= end; position++) {
            RecyclerView.ViewHolder holder = mAlbumRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof AlbumViewHolder) {
                ((AlbumViewHolder) holder).selIcon.setVisibility(View.VISIBLE);
            }
        }
        if (end < albumAdapter.getItemCount() - 1) {
            int itemCount = albumAdapter.getItemCount() - end - 1;
            albumAdapter.notifyItemRangeChanged(end + 1, itemCount);
        }
        updateMenu();
        updateSelectionText();
    }

    /**
     * Mirror of selectAllItems with the flags and icons cleared and the count set to 0; the same
     * visible and off-screen split applies.
     */
    public final void clearSelection() {
        selectedCount = 0;
        if (albums != null) {
            for (AlbumItem album : albums) {
                album.selected = false;
            }
        }
        int start = gridLayoutManager.findFirstVisibleItemPosition();
        int end = gridLayoutManager.findLastVisibleItemPosition();
        if (start > 0) {
            albumAdapter.notifyItemRangeChanged(0, start);
        }
        for (int position = start; position <= end; position++) {
            RecyclerView.ViewHolder holder = mAlbumRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof AlbumViewHolder) {
                ((AlbumViewHolder) holder).selIcon.setVisibility(View.INVISIBLE);
            }
        }
        if (end < albumAdapter.getItemCount() - 1) {
            int itemCount = albumAdapter.getItemCount() - end - 1;
            albumAdapter.notifyItemRangeChanged(end + 1, itemCount);
        }

        updateMenu();
        updateSelectionText();
    }

    /**
     * Only a change of mode does anything. Mode 1 sets two spans and mode 2 one span, each with
     * its own layout animation, applied when rows are next laid out. Any other value is stored
     * without changing the layout.
     */
    public void setViewMode(int mode) {
        if (showMode != mode) {
            showMode = mode;
            if (mode == 1) {
                gridLayoutManager.setSpanCount(2);
                GridLayoutAnimationController animation = (GridLayoutAnimationController) AnimationUtils.loadLayoutAnimation(getContextOrDefault(), R.anim.la_gallery_enter_grid);
                mAlbumRecyclerView.setLayoutAnimation(animation);
            } else if (mode == 2) {
                gridLayoutManager.setSpanCount(1);
                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getContextOrDefault(), R.anim.la_gallery_enter_list);
                mAlbumRecyclerView.setLayoutAnimation(animation);
            }
        }
    }

    /**
     * Outside select mode only the mode item shows. In select mode, delete needs at least one
     * selection, and select-all gives way to unselect-all once every album is selected. For
     * example, 5 of 5 selected shows unselect-all.
     */
    public final void updateMenu() {
        Menu menu = mToolBar.getMenu();
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem selAllItem = menu.findItem(R.id.sel_all);
        MenuItem unSelAllItem = menu.findItem(R.id.unsel_all);
        MenuItem modeItem = menu.findItem(R.id.mode);
        if (selectMode) {
            modeItem.setVisible(false);
            deleteItem.setVisible(selectedCount > 0);
            boolean all = selectedCount == CollectionUtils.sizeOf(albums);
            if (all) {
                selAllItem.setVisible(false);
                unSelAllItem.setVisible(true);
            } else {
                selAllItem.setVisible(true);
                unSelAllItem.setVisible(false);
            }
        } else {
            modeItem.setVisible(true);
            deleteItem.setVisible(false);
            selAllItem.setVisible(false);
            unSelAllItem.setVisible(false);
        }
    }

    /**
     * selectMode is cleared before clearSelection, so the updateMenu call inside it already shows
     * the normal menu. The last updateMenu covers the case where nothing was selected and
     * clearSelection was skipped.
     */
    public final void exitSelectMode() {
        if (selectMode) {
            mToolBar.setNavigationIcon(null);
            resetTitle();
            mSelLayout.setVisibility(View.GONE);
            selectMode = false;
            if (selectedCount > 0) {
                clearSelection();
            }
            updateMenu();
        }
    }

    public final void updateSelectionText() {
        int total = CollectionUtils.sizeOf(albums);
        // Shows selected over total, for example 3/12, in the selection bar; Locale.US keeps the
        // digits Western.
        mSelTextView.setText(String.format(Locale.US, "%d/%d", selectedCount, total));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the mode under the key onCreate reads, so a later instance opens in the same
        // layout.
        AppSettings.putIntSetting("gallery_showmode", showMode);
    }

    /**
     * Delivered on the main thread. Any saved screenshot triggers a reload; the event's path is
     * not used to pick an album.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSavedEvent(ImageSavedEvent event) {
        String url = event.path;
        // screenshot saved
        loadAlbums(3);
    }

    /**
     * Same as the screenshot handler, for a finished screen recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSrSavedEvent(RecordResultEvent event) {
        String url = event.path;
        // screen record saved
        loadAlbums(5);
    }

    public class MediaObserver extends ContentObserver {

        public MediaObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String log = "GalleryObserver onChange,uri=" + uri;
            // media store changed
            loadAlbums(4);
        }
    }

    /**
     * Its showMode is a copy taken at construction and decides the row layout, which is why a mode
     * switch needs a new adapter.
     */
    public class AlbumAdapter extends BaseRecyclerAdapter {
        public int showMode;

        public AlbumAdapter(List<ListItem> items, int showMode) {
            super(items);
            this.showMode = showMode;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AlbumViewHolder holder = null;
            if (viewType == 1) {
                int layout = showMode == 1 ? R.layout.item_gallery_album_grid : R.layout.item_gallery_album_list;
                holder = new AlbumViewHolder(inflater.inflate(layout, parent, false));
            }

            return holder;
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            return oldItem.viewType == newItem.viewType &&
                    oldItem.viewType == 1 &&
                    ((AlbumItem) oldItem.value).album.bucketId == ((AlbumItem) newItem.value).album.bucketId;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            AlbumItem oldAlbum = (AlbumItem) oldItem.value;
            AlbumItem newAlbum = (AlbumItem) newItem.value;
            return oldAlbum.album.count == newAlbum.album.count &&
                    TextUtils.equals(oldAlbum.album.name, newAlbum.album.name) &&
                    TextUtils.equals(oldAlbum.album.cover, newAlbum.album.cover);
        }

        @Override
        public void onItemClick(View view, int position, Object obj) {
            if (selectMode) {
                if (obj instanceof AlbumItem) {
                    AlbumItem item = (AlbumItem) obj;
                    if (item.selected) {
                        setAlbumSelected(item, false);
                        if (selectedCount == 0) {
                            exitSelectMode();
                        }
                    } else {
                        setAlbumSelected(item, true);
                    }
                }
            } else {
                if (obj instanceof AlbumItem) {
                    AlbumItem item = (AlbumItem) obj;
                    if (currentAlbumId == item.album.bucketId) {
                        mAlbumRecyclerView.setVisibility(View.INVISIBLE);
                        mGridRecyclerView.setVisibility(View.VISIBLE);
                        mToolBar.setNavigationIcon(R.drawable.actionbar_back);
                        mToolBar.setTitle(item.album.name);
                    } else {
                        if (albumClickTask != null && !albumClickTask.isDisposed()) {
                            albumClickTask.dispose();
                        }
                        Callable<List<MediaObject>> callable = mediaLoader(item);
                        albumClickTask = Single.fromCallable(callable)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new GalleryListConsumer(GalleryFragment.this, item), new GalleryErrorConsumer(GalleryFragment.this));
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position, Object obj) {
            if (obj instanceof AlbumItem) {
                if (!selectMode) {
                    if (!selectMode) {
                        mToolBar.setNavigationIcon(R.drawable.actionbar_back);
                        mToolBar.setTitle("");
                        updateSelectionText();
                        mSelLayout.setVisibility(View.VISIBLE);
                        selectMode = true;
                        updateMenu();
                    }
                    setAlbumSelected(((AlbumItem) obj), true);
                }
            }

        }
    }

    /**
     * The two fixed albums get their own loaders, chosen by comparing bucket ids; every other
     * album is queried by its bucket id. The delete path also calls the returned Callable directly
     * on an io thread.
     */
    public final Callable<List<MediaObject>> mediaLoader(AlbumItem item) {
        if (item.album.bucketId == getScreenRecordBucketId()) {
            return new VideoFileLoader(this);
        } else if (item.album.bucketId == getScreenshotBucketId()) {
            return new PhotoFileLoader(this);
        }
        return new GalleryMediaLoader(this, item.album.bucketId);
    }

    /**
     * Asks as the media lists do, then deletes every file of the selected albums (and its media
     * store record), leaves select mode and reloads the albums.
     */
    public final void confirmDeleteAlbums() {
        // The selection is taken when the dialog opens, so later changes to the flags do not
        // change what gets deleted.
        final List<AlbumItem> selected = new ArrayList<>();
        for (AlbumItem album : albums) {
            if (album.selected) {
                selected.add(album);
            }
        }
        AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.newBuilder();
        builder.message = getString(R.string.del_confirm);
        builder.style = 4;
        builder.title = getString(R.string.tip);
        builder.positiveText = getString(android.R.string.ok);
        builder.negativeText = getString(android.R.string.cancel);
        builder.listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button proceeds; cancel or dismiss leaves files and selection
                // as they are.
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
                // The application context is used for the background work, where the fragment may
                // already be detached.
                final Context appContext = getAppContext();
                Single.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        for (AlbumItem album : selected) {
                            // Each album's media is loaded again with its loader, not taken from
                            // the grid. An exception stops the remaining deletions and takes the
                            // error branch.
                            for (MediaObject media : mediaLoader(album).call()) {
                                // The file path is preferred over the url. The media store record
                                // is removed only when the file deletion succeeds and the item has
                                // a positive id.
                                if (StorageUtils.deleteFile(appContext, media.path != null ? media.path : media.url) && media.id > 0) {
                                    AppUtils.deleteMedia(appContext, media);
                                }
                            }
                        }
                        return true;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean done) throws Exception {
                        // Success and failure reset the same way. currentAlbumId -1 stops a stale
                        // grid from being reused, and lastLoadTime 0 lets the reload pass the
                        // one-second throttle.
                        exitSelectMode();
                        currentAlbumId = -1;
                        lastLoadTime = 0;
                        loadAlbums(4);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        exitSelectMode();
                        currentAlbumId = -1;
                        lastLoadTime = 0;
                        loadAlbums(4);
                    }
                });
            }
        };
        AppUtils.showAlertDialog(getContextOrDefault(), builder.build());
    }

    /**
     * Static, so it reads the screen-record and screenshot bucket ids through the static getters.
     */
    public static class AlbumViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView summaryView;
        public ImageView videoIcon;
        public ImageView selIcon;
        public View clickView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(android.R.id.title);
            summaryView = itemView.findViewById(android.R.id.summary);
            videoIcon = itemView.findViewById(R.id.video_icon);
            selIcon = itemView.findViewById(R.id.sel_icon);
            clickView = itemView.findViewById(R.id.click_view);
            MediaUtils.setShapeImage(videoIcon, new VariantShape(0), 0xccffffff);
        }

        @Override
        public void setData(Object data) {
            AlbumItem item = (AlbumItem) data;
            this.data = item;
            // An album with no media shows a tinted placeholder. Only the two fixed albums get a
            // specific icon.
            if (item.album.count == 0) {
                imageView.setColorFilter(getContext().getResources().getColor(R.color.empty_gallery_icon));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundColor(getContext().getResources().getColor(R.color.empty_gallery_bg));

                if (item.album.bucketId == getScreenRecordBucketId()) {
                    imageView.setImageResource(R.drawable.menu_screen_record);
                } else if (item.album.bucketId == getScreenshotBucketId()) {
                    imageView.setImageResource(R.drawable.menu_screenshot);
                }
            } else {
                // Holders are recycled between rows, so the placeholder's filter, background and
                // scale type are reset before the cover loads.
                imageView.setColorFilter(null);
                imageView.setBackground(null);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(item.album.cover).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            }

            // Video albums show the play badge, except an empty screen-record album, whose
            // placeholder already marks it; GONE lets that row's layout close the gap.
            if (item.album instanceof VideoAlbum) {
                //如果是空录屏文件夹，不显示视频图标
                if (item.album.bucketId == getScreenRecordBucketId() && item.album.count == 0) {
                    videoIcon.setVisibility(View.GONE);
                } else {
                    videoIcon.setVisibility(View.VISIBLE);
                }
            } else {
                videoIcon.setVisibility(View.INVISIBLE);
            }
            // Rows rebound after selectAllItems or clearSelection pick up the flag here.
            if (item.selected) {
                selIcon.setVisibility(View.VISIBLE);
            } else {
                selIcon.setVisibility(View.INVISIBLE);
            }
            titleView.setText(item.album.name);
            summaryView.setText(String.valueOf(item.album.count));
        }

        @Override
        public View getItemView() {
            // The click_view child, when the layout has one, is the view returned here; otherwise
            // the whole row is.
            return clickView != null ? clickView : itemView;
        }
    }

    /**
     * Has one view type and no selection; a tap opens a viewer activity.
     */
    public class GridAdapter extends BaseRecyclerAdapter {

        public GridAdapter(List<ListItem> items) {
            super(items);
        }

        /**
         * A tap opens the viewer on the tapped item, with the album's other items of the same kind
         * (videos or images) to swipe through.
         */
        @Override
        public void onItemClick(View view, int position, Object obj) {
            if (!(obj instanceof MediaItem)) {
                return;
            }
            MediaObject media = ((MediaItem) obj).media;
            boolean video = media instanceof VideoBean;
            ArrayList<MediaObject> list = new ArrayList<>();
            // Keeps only items of the tapped kind. For example, an album with 3 images and 2
            // videos, tapped on a video, hands the video viewer a list of 2.
            for (ListItem listItem : gridItems) {
                MediaObject m = ((MediaItem) listItem.value).media;
                if ((m instanceof VideoBean) == video) {
                    list.add(m);
                }
            }
            if (video) {
                VideoGalleryActivity.startWithItems(getContextOrDefault(), list, media);
            } else {
                ImagePageActivity.start(getContextOrDefault(), list, media, false, null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the fragment's own getLayoutInflater, not the inflater field the album adapter
            // uses.
            return new GridViewHolder(getLayoutInflater().inflate(R.layout.item_gallery_grid_image, parent, false));
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            return oldItem.viewType == newItem.viewType &&
                    oldItem.viewType == 2 &&
                    ((MediaItem) oldItem.value).media.id == ((MediaItem) newItem.value).media.id;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            MediaItem a = (MediaItem) oldItem.value;
            MediaItem b = (MediaItem) newItem.value;
            return TextUtils.equals(a.media.url, b.media.url);
        }
    }

    public class GridViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public ImageView videoIcon;
        public ImageView selIcon;
        public View clickView;

        public GridViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            selIcon = itemView.findViewById(R.id.sel_icon);
            clickView = itemView.findViewById(R.id.click_view);
            MediaUtils.setShapeImage(videoIcon, new VariantShape(0), 0xccffffff);
        }

        @Override
        public View getItemView() {
            return clickView != null ? clickView : itemView;
        }

        @Override
        public void setData(Object data) {
            MediaItem item = (MediaItem) data;
            this.data = item;
            // Thumbnails load from the media url, not the file path the delete path prefers.
            Glide.with(getContext()).load(item.media.url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            if (item.media instanceof VideoBean) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.INVISIBLE);
            }
            if (item.selected) {
                selIcon.setVisibility(View.VISIBLE);
            } else {
                selIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Wraps an album with the selection flag that the album holders read when binding.
     */
    public static class AlbumItem {
        public MediaSet album;
        public boolean selected;

        public AlbumItem(MediaSet album) {
            this.album = album;
        }
    }

    /**
     * Wraps one media entry for the grid; GridViewHolder reads its selected flag when binding.
     */
    public static class MediaItem {
        public MediaObject media;
        public boolean selected;

        public MediaItem(MediaObject media) {
            this.media = media;
        }
    }

    /**
     * Runs on the io thread inside loadAlbums. Count and cover are set only when the save folder
     * exists and the filter matches files. The cover is the first file after sorting with the date
     * comparator.
     */
    public static MediaSet createScreenshotAlbum(GalleryFragment fragment) {
        MediaSet album = new PhotoAlbum();
        album.name = fragment.getString(R.string.my_screenshot);
        album.bucketId = getScreenshotBucketId();
        String saveDir = CapSettings.getSaveDir();
        File file = new File(saveDir);
        if (file.exists()) {
            File[] files = file.listFiles(new ScreenshotFileFilter(fragment));
            if (files != null && files.length > 0) {
                Arrays.sort(files, new FragmentFileDateComparator(fragment));
                album.count = files.length;
                album.cover = files[0].getAbsolutePath();
            }
        }
        return album;
    }

    /**
     * Same as the screenshot album but for the screen-record folder. It uses its own filter and
     * comparator, and the album is a VideoAlbum so rows show the video badge.
     */
    public MediaSet createScreenRecordAlbum() {
        MediaSet album = new VideoAlbum();
        album.name = getString(R.string.my_screenrecord);
        album.bucketId = getScreenRecordBucketId();
        String saveDir = RecordSettings.getSaveDir();
        File saveDirFile = new File(saveDir);
        if (saveDirFile.exists()) {
            File[] files = saveDirFile.listFiles(new ScreenRecordFileFilter(this));
            if (files != null && files.length > 0) {
                Arrays.sort(files, new FragmentFileComparator(this));
                album.count = files.length;
                album.cover = files[0].getAbsolutePath();
            }
        }
        return album;
    }
}
