/*
 * Shows a one-column grid of media files from one album, lets the user switch albums from a
 * sliding album panel, select rows by long press and delete them behind a progress dialog.
 * Subclasses supply the media URI, the album list and each album's files. loadMedia fetches the
 * albums off the main thread and picks a default album on the first run, then loadAlbumMedia loads
 * that album's files; bindMediaList turns a file list into rows, wrapping each file in a
 * SelectableMedia and adding one zero-size ad row after the first file. Selection lives in three
 * places that move together: the flag on each wrapper, selectedMap keyed by URL, and
 * selectedCount, which drives the count text and the delete menu item. Loading and the
 * ContentObserver start only once write-storage permission is held, and EventBus path events
 * remove rows for files deleted elsewhere.
 */
package com.briviren.torderia.gallery;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.mediapicker.MediaGridView;
import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.MediaSetView;
import com.briviren.lib.common.mediapicker.VideoBean;
import com.briviren.torderia.cn.R;

import app.lifecycle.NullKeyMap;
import app.lifecycle.SettingsBaseActivity;
import app.anim.Interpolators;
import app.dialog.AlertDialogParams;
import app.mediapicker.internal.GlideImageLoader;
import app.mediapicker.internal.MediaQueries;
import app.shape.VariantShape;
import app.ui.display.DensityUtils;
import app.ui.display.MediaUtils;
import app.ui.display.StorageUtils;
import app.ads.events.AdCloseEvent;
import app.ui.handlers.ActivityErrorConsumer;
import app.ui.handlers.ActivityItemLoader;
import app.ui.handlers.ActivityListConsumer;
import app.ui.handlers.BackClickListener;
import app.ui.handlers.CleanConfirmListener;
import app.ui.handlers.ClearListDialogListener;
import app.ui.handlers.FileDeleteDialogListener;
import app.ui.handlers.MediaGridItemDecoration;
import app.ui.handlers.MediaMenuItemListener;
import app.ui.handlers.MediaSetTouchListener;
import app.ui.handlers.PathWrapper;
import app.ui.handlers.PreviewLoadListener;
import app.ui.handlers.RemoveItemTask;
import app.ui.handlers.StoragePermissionClickListener;
import app.action.ActionHelper;
import app.screenrecord.util.Preconditions;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.CollectionUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class MediaBrowserActivity extends SettingsBaseActivity {
    /**
     * Compared with getMediaMimeType in onSelected to choose the analytics event; any other value,
     * including the default null, counts as a video album.
     */
    protected static final String MIME_IMG_WILDCARD = "image/*";//图片通配符


    /**
     * Starts at the sentinel MediaQueries.systemAppBucketId; the first successful loadMedia
     * replaces it with getDefaultAlbumId, and picking an album in the panel replaces it with that
     * album's bucket id.
     */
    public int albumId = MediaQueries.systemAppBucketId;
    /**
     * The raw file list last bound by bindMediaList; DeleteTask and handleMediaDeleteEvent remove
     * entries from it in place, and its size decides whether the clean item shows and whether a
     * finished delete shows the empty state.
     */
    public List<MediaObject> mediaObjects;
    @BindView(android.R.id.list)
    public RecyclerView mListView;
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.empty_layout)
    public FrameLayout mEmptyLayout;
    /**
     * Null until the first permission denial inflates it from its stub.
     */
    public View permissionView;
    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;
    @BindView(R.id.set)
    public MediaSetView mMediaSetView;
    @BindView(R.id.dim)
    public View mDimView;
    @BindView(R.id.sel_text)
    public TextView mSelTextView;
    @BindView(R.id.sel_layout)
    public View mSelLayout;
    @BindView(R.id.album_name)
    public TextView mAlbumNameView;
    /**
     * Inflated lazily by getEmptyView and reused for every later empty state.
     */
    public View emptyView;
    /**
     * DESC：是否需要教育用户（当点击接受用户显示的服务时，直接选择了禁止）
     */
    public boolean shouldShowRationale;
    /**
     * Main-looper handler given to the observer, so its callbacks and the reloads they start run
     * on the main thread.
     */
    public Handler handler;
    /**
     * True from a long press on a row until exitSelectionMode; rows read it through
     * ItemListener.isSelectionMode when they bind, to hide their menu button.
     */
    public boolean selectionMode;
    public GridLayoutManager layoutManager;
    /**
     * Kept in step with selectedMap by setMediaSelected and reset to zero by clearSelection; it
     * fills the selected/total text and gates the delete menu item.
     */
    public int selectedCount;

    public MediaAdapter adapter;
    /**
     * One wrapper per bound file, without the ad row, so its size is the total in the count text;
     * null while the album is empty.
     */
    public List<SelectableMedia> items;
    /**
     * Keyed by media URL; bindMediaList reads it to restore the selected flag on fresh wrappers
     * after a reload. It is created at the end of onCreate, before any main-thread load result can
     * be delivered.
     */
    public Map<String, SelectableMedia> selectedMap;
    public List<MediaSet> mediaSets;

    /**
     * Non-null only while a delete runs; showDeleteProgress refuses to start another until
     * onPostExecute or onCancelled clears it.
     */
    public DeleteTask deleteTask;
    /**
     * Holds the album-file subscription made by loadAlbumMedia, so onDestroy can dispose it.
     */
    public Disposable deleteDisposable;
    public Disposable loadDisposable;
    public Animator hideAnimator;
    public Animator showAnimator;

    /**
     * Read once by loadMedia to replace the sentinel albumId.
     */
    public abstract int getDefaultAlbumId();

    public abstract String getAlbumName();

    public String getPageTitle() {
        return "";
    }

    /**
     * Reused by dispatchTouchEvent for getLocationInWindow, so no array is allocated per touch.
     */
    public int[] locationBuffer = new int[2];

    public abstract Uri getMediaUri();

    public String getMediaMimeType() {
        return null;
    }

    public String getDeleteMessage() {
        return "";
    }

    /**
     * Runs on an io thread inside loadMedia, so it must not touch views.
     */
    public abstract List<MediaSet> loadMediaSets();

    public abstract List<MediaObject> loadMediaObjects(int albumId);

    public void onMediaClicked(MediaObject item) {

    }

    /**
     * Order matters: selectionMode is cleared before clearSelection, so visible rows get their
     * menu button back and rows rebound by notifyItemRangeChanged bind in normal mode. A call
     * outside selection mode does nothing.
     */
    public final void exitSelectionMode() {
        if (!selectionMode) {
            return;
        }
        mToolBar.setTitle(getPageTitle());
        mSelLayout.setVisibility(View.GONE);
        selectionMode = false;
        clearSelection();
    }

    /**
     * Registered on getMediaUri only once storage permission is held, in onCreate or in
     * onRequestPermissionsResult; any change there reloads both the album list and the current
     * album.
     */
    public GalleryObserver mediaObserver;
    /**
     * DESC：KEY=filepath VALUE=需要展示的媒体初始文件尺寸大小
     */
    public final Map<String, PSize> sizeCache = new HashMap<>();

    /**
     * The item listener the rows get; it also gives MediaMenuItemListener and PreviewLoadListener
     * the activity.
     */
    public abstract class MenuOwner implements ItemListener {
        /**
         * The outer activity, captured so listeners built from the item listener can reach it.
         */
        public final MediaBrowserActivity activity = MediaBrowserActivity.this;
    }

    /**
     * One instance is shared by every MediaViewHolder the adapter creates; it opens the per-row
     * popup menu, answers the selection-mode query and trims sizeCache.
     */
    public ItemListener itemListener = new MenuOwner() {
        @Override
        public void onMenuClick(View menu, SelectableMedia item) {
            PopupMenu menuPopup = new PopupMenu(MediaBrowserActivity.this, menu);
            menuPopup.inflate(R.menu.sr_list_item);
            // The menu listener gets this item listener, and through it the activity, together
            // with the row's wrapper.
            menuPopup.setOnMenuItemClickListener(new MediaMenuItemListener(this, item));
            menuPopup.show();
        }

        @Override
        public boolean isSelectionMode() {
            return selectionMode;
        }

        @Override
        public void onItemRecycled(String path) {
            // Drops the size cached for a recycled row's path so entries for rows no longer bound
            // don't pile up.
            Map<String, PSize> map = sizeCache;
            if (map != null) {
                map.remove(path);
            }
        }
    };

    /**
     * Wraps one MediaObject with its selection flag; getPath is the media URL, which is also the
     * selectedMap key and the value matched against path events.
     */
    public static class SelectableMedia {
        public MediaObject media;
        public boolean selected;

        public SelectableMedia(MediaObject media) {
            this.media = media;
        }

        public String getPath() {
            return media == null ? null : media.url;
        }

        /**
         * The selected flag takes part in equality, so the same file selected and unselected are
         * unequal; hashCode folds the flag in the same way to keep the two consistent.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SelectableMedia)) {
                return false;
            }
            SelectableMedia other = (SelectableMedia) obj;
            if (selected != other.selected) {
                return false;
            }
            return media.equals(other.media);
        }

        @Override
        public int hashCode() {
            int result = media.hashCode();
            result = 31 * result + (selected ? 1 : 0);
            return result;
        }
    }

    public static class AdViewHolder extends BaseViewHolder {
        public Object nativeAd;
        public ViewGroup adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = itemView.findViewById(R.id.native_ad_container);
        }

        /**
         * The ad row binds with zero width and height, so it takes no space in the grid while
         * still holding its adapter position.
         */
        @Override
        public void bind(Object item, int position) {
            this.data = item;
            nativeAd = null;
            //隐藏广告占位
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params != null) {
                params.width = 0;
                params.height = 0;
                itemView.requestLayout();
            }

        }

    }

    public interface ItemListener {
        void onMenuClick(View menu, SelectableMedia item);

        boolean isSelectionMode();

        void onItemRecycled(String path);
    }

    /**
     * Binds one file row; the menu button's tag carries the row's wrapper, so the click handler
     * reads the item from the clicked view.
     */
    public static class MediaViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView imageView;
        public View menuView;
        public TextView summaryView;
        public ImageView videoIconView;
        public ImageView selIconView;
        public View clickView;
        public ItemListener itemListener;

        public MediaViewHolder(View itemView, ItemListener itemListener) {
            super(itemView);
            this.itemListener = itemListener;
            titleView = itemView.findViewById(android.R.id.title);
            summaryView = itemView.findViewById(android.R.id.summary);
            imageView = itemView.findViewById(R.id.image);
            videoIconView = itemView.findViewById(R.id.video_icon);
            selIconView = itemView.findViewById(R.id.sel_icon);
            clickView = itemView.findViewById(R.id.click_view);
            menuView = itemView.findViewById(R.id.menu);
            menuView.setOnClickListener(this);
            MediaUtils.setShapeImage(videoIconView, new VariantShape(0),
                    0xccffffff);
        }

        /**
         * Reports the recycled row's path through the listener so the activity's size cache can
         * forget it.
         */
        @Override
        public void onRecycle() {
            if (data != null && itemListener != null) {
                String path = ((SelectableMedia) data).getPath();
                if (path != null) {
                    itemListener.onItemRecycled(path);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == menuView) {
                SelectableMedia item = (SelectableMedia) v.getTag(R.id.tag_data);
                if (itemListener != null) {
                    itemListener.onMenuClick(v, item);
                }
            }
        }

        /**
         * When the row layout has a click view, that view is returned here in place of the whole
         * row.
         */
        @Override
        public View getItemView() {
            return clickView != null ? clickView : itemView;
        }

        @Override
        public void setData(Object d) {
            SelectableMedia data = (SelectableMedia) d;
            this.data = data;


            String filePath;
            if (data.media == null) {
                filePath = null;
            } else {
                // The title comes from the media path, falling back to the URL when the path is
                // null.
                filePath = data.media.path != null ? data.media.path : data.media.url;
            }
            titleView.setText(AppUtils.getFileName2(filePath));
            long duration = data.media.duration;
            // Only a positive duration is written to the summary.
            if (duration > 0) {
                summaryView.setText(MediaUtils.formatTime(duration));
            }

            menuView.setTag(R.id.tag_data, data);


            // Loads the image from the URL returned by getPath, turned into a Uri by StorageUtils,
            // with a PreviewLoadListener attached for this row's data.
            RequestBuilder request = Glide.with(getContext()).asBitmap().fitCenter()
                    .listener(new PreviewLoadListener(this, data))
                    .load(StorageUtils.getFileUri(data.getPath(), getContext()));
            // The bitmap fades in over 300 ms once it arrives.
            DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build();
            BitmapTransitionOptions transitionOptions = BitmapTransitionOptions.withCrossFade(crossFadeFactory);
            request.transition(transitionOptions).into(imageView);
            if (data.media instanceof VideoBean) {
                videoIconView.setVisibility(View.VISIBLE);
            } else {
                videoIconView.setVisibility(View.INVISIBLE);
            }
            // The tick follows the flag only in selection mode; outside it the tick is forced
            // hidden and the menu button shown.
            selIconView.setVisibility(data.selected ? View.VISIBLE : View.INVISIBLE);
            if (itemListener != null && itemListener.isSelectionMode()) {
                menuView.setVisibility(View.GONE);
            } else {
                menuView.setVisibility(View.VISIBLE);
                selIconView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * View type 1 is a file row and 2 the ad placeholder, matching the ListItems that
     * bindMediaList builds.
     */
    public class MediaAdapter extends BaseRecyclerAdapter {

        public MediaAdapter(List<ListItem> items) {
            super(items);
        }

        @Override
        public boolean usesDiffer() {
            return false;
        }

        /**
         * In selection mode a tap toggles the row, and unselecting the last selected row leaves
         * selection mode; otherwise the tap goes to onMediaClicked, which does nothing unless
         * overridden. Taps on the ad row are ignored.
         */
        @Override
        public void onItemClick(View view, int position, Object value) {
            if (value instanceof SelectableMedia) {
                if (selectionMode) {
                    SelectableMedia item = (SelectableMedia) value;
                    if (item.selected) {
                        setMediaSelected(MediaBrowserActivity.this, item, false);
                        if (selectedCount == 0) {
                            exitSelectionMode();
                        }
                    } else {
                        setMediaSelected(MediaBrowserActivity.this, item, true);
                    }
                } else {
                    onMediaClicked(((SelectableMedia) value).media);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position, Object value) {
            if (value instanceof SelectableMedia) {
                if (!selectionMode) {
                    // 进入选择模式：隐藏可见项的菜单，并刷新其余项
                    mToolBar.setTitle("");
                    // Shows 0/total first; setMediaSelected below raises the count for the pressed
                    // row.
                    updateSelectionCount();
                    mSelLayout.setVisibility(View.VISIBLE);
                    selectionMode = true;
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    // Rows from firstPosition to lastPosition, inclusive, have their menu hidden
                    // in place. Rows after lastPosition are handed to notifyItemRangeChanged as a start and a
                    // count: with 20 rows and lastPosition 11, that is start 12 and count 8.
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        RecyclerView.ViewHolder vh = mListView.findViewHolderForAdapterPosition(i);
                        // The ad row is skipped, as only MediaViewHolder rows have a menu button.
                        if (vh instanceof MediaViewHolder) {
                            ((MediaViewHolder) vh).menuView.setVisibility(View.GONE);
                        }
                    }
                    // Nothing is rebound when the last visible row is already the final adapter
                    // position.
                    if (lastPosition < adapter.getItemCount() - 1) {
                        adapter.notifyItemRangeChanged(lastPosition + 1,
                                adapter.getItemCount() - lastPosition - 1);
                    }
                    setMediaSelected(MediaBrowserActivity.this, (SelectableMedia) value, true);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Any other view type gives a null holder.
            switch (viewType) {
                case 1:
                    View view = getLayoutInflater().inflate(R.layout.item_mediabrowser, parent, false);
                    holder = new MediaViewHolder(view, MediaBrowserActivity.this.itemListener);
                    break;
                case 2:
                    View fbView = getLayoutInflater().inflate(R.layout.mediabrowser_ad_container, parent, false);
                    holder = new AdViewHolder(fbView);
                    break;
            }
            return holder;
        }

        /**
         * Any two rows of the same view type count as the same item, so telling files apart is
         * left to areContentsTheSame, which compares path and selected flag.
         */
        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            // 视图类型相同即视为同一项
            return oldItem.viewType == newItem.viewType;
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            Object oldValue = oldItem.value;
            Object newValue = newItem.value;
            // Ad rows never compare equal in content, since only wrapper pairs are compared.
            if (oldValue instanceof SelectableMedia && newValue instanceof SelectableMedia) {
                SelectableMedia oldItem2 = (SelectableMedia) oldValue;
                SelectableMedia newItem2 = (SelectableMedia) newValue;
                return TextUtils.equals(oldItem2.getPath(), newItem2.getPath()) && oldItem2.selected == newItem2.selected;
            }
            return false;
        }
    }

    /**
     * Only the album panel callbacks do work; the grid callbacks are empty.
     */
    public class MediaPickerCallback implements MediaGridView.GridListener, MediaSetView.MediaSetCallback {

        @Override
        public void onVideoClicked(MediaObject item) {
        }

        @Override
        public void onSelectionChanged() {
        }

        @Override
        public void onInsetsChanged(Rect insets) {
        }

        /**
         * Picking the album that is already current just closes the panel.
         */
        @Override
        public void onReselected() {
            onMediaSetBackPressed(MediaBrowserActivity.this);
        }

        /**
         * Switching albums drops any selection first, then loads the new bucket and closes the
         * panel.
         */
        @Override
        public void onSelected(MediaSet mediaSet) {
            if (MediaBrowserActivity.this.selectionMode) {
                exitSelectionMode();
            }
            mAlbumNameView.setText(mediaSet.name);
            albumId = mediaSet.bucketId;
            loadAlbumMedia(MediaBrowserActivity.this, albumId);
            hideMediaSetView();
            if (MIME_IMG_WILDCARD.equals(getMediaMimeType())) {
                ActionHelper.trackEvent("gallery_selPhotoAlbum", null);
            } else {
                ActionHelper.trackEvent("gallery_selVideoAlbum", null);
            }
        }
    }

    public static void onMediaSetBackPressed(MediaBrowserActivity mediaBrowserActivity) {
        mediaBrowserActivity.hideMediaSetView();
    }

    public class GalleryObserver extends ContentObserver {

        public GalleryObserver(Handler handler) {
            super(handler);
        }

        /**
         * Reloads the album list and the current album without showing the loading view.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String s = "GalleryObserver onChange,uri=" + uri;
            MediaBrowserActivity.reload(MediaBrowserActivity.this, true, false);
        }
    }

    /**
     * Deletes the given wrappers one by one on a background thread and reports each deleted file
     * to the main thread, where its row is removed at once. Progress counts only files reported as
     * deleted, so a run with failures ends below the bar's maximum.
     */
    public class DeleteTask extends AsyncTask<Collection<SelectableMedia>, SelectableMedia, Object> {

        public TextView progressText;
        public ProgressBar progressBar;
        public int progressCount = 0;
        public File lastFailedFile;
        public AlertDialog dialog;

        public DeleteTask(AlertDialog dialog, TextView progressText, ProgressBar progressBar) {
            this.progressText = progressText;
            this.progressBar = progressBar;
            this.dialog = dialog;
        }

        @Override
        public Object doInBackground(Collection<SelectableMedia>[] params) {
            // Only the first collection passed to execute is used; a null collection ends the task
            // at once.
            Collection<SelectableMedia> items = params[0];
            if (items == null) {
                return null;
            }
            for (SelectableMedia item : items) {
                // The cancel flag is checked once per file, so a delete already under way finishes
                // before the loop stops.
                if (isCancelled()) {
                    return null;
                }
                String path = item.getPath();
                // Wrappers without a URL are skipped and not counted.
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                final Context appContext = getApplicationContext();
                if (StorageUtils.deleteFile(appContext, path)) {
                    // The media-store entry is removed only for a positive id; a null media counts
                    // as id 0.
                    if ((item.media == null ? 0 : item.media.id) > 0) {
                        AppUtils.deleteMedia(appContext, item.media);
                    }
                    publishProgress(item);
                } else {
                    // A failure on secondary storage is not counted, and only the first such file
                    // is kept, so at most one tip is shown afterwards.
                    if (StorageUtils.isInSecondaryStorage(file, appContext)) {
                        if (lastFailedFile == null) {
                            lastFailedFile = file;
                        }
                    } else {
                        // Elsewhere, a failed delete of a file that no longer exists is counted as
                        // deleted.
                        if (!file.exists()) {
                            if ((item.media == null ? 0 : item.media.id) > 0) {
                                AppUtils.deleteMedia(appContext, item.media);
                            }
                            publishProgress(item);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Clearing the field lets a new delete start.
            deleteTask = null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            // Wrapped so a failing dismiss can't stop the cleanup below.
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
            // Refreshes only the album list and hides the loading view; the rows were already
            // removed one by one in onProgressUpdate.
            MediaBrowserActivity.reload(MediaBrowserActivity.this, false, false);
            // The empty state follows when every file of the album is gone.
            if (CollectionUtils.sizeOf(mediaObjects) == 0) {
                showEmptyState();
            }
            exitSelectionMode();
            deleteTask = null;
            invalidateOptionsMenu();
            // Offers SD-card handling for the first file that failed there.
            if (lastFailedFile != null) {
                showDeleteSdTip(MediaBrowserActivity.this, lastFailedFile);
            }
        }

        @Override
        public void onProgressUpdate(SelectableMedia[] values) {
            super.onProgressUpdate(values);
            // values holds the one wrapper published for a deleted file; it leaves both the
            // adapter rows and the raw file list so the two stay aligned. Deleting 5 files moves
            // the text and bar through 1 to 5.
            ++progressCount;
            progressText.setText(String.valueOf(progressCount));
            progressBar.setProgress(progressCount);
            if (adapter != null) {
                adapter.removeItem(values[0]);
            }
            if (mediaObjects != null) {
                mediaObjects.remove(values[0].media);
            }
        }

    }


    /**
     * Inflated once and reused; showEmptyState detaches it before adding it again.
     */
    public View getEmptyView() {
        if (emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.video_empty, null);
        }
        return emptyView;
    }

    /**
     * Subclasses may return a view per album; a null view leaves the empty layout unchanged.
     */
    public View createEmptyView(int albumId) {
        return getEmptyView();
    }

    /**
     * Slides the album panel down by its own height while fading the dim view to transparent over
     * 400 ms, and marks the panel invisible only when the animation ends; a call during a running
     * hide is ignored so the animation isn't restarted.
     */
    public final void hideMediaSetView() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        ObjectAnimator set = ObjectAnimator.ofFloat(mMediaSetView, View.TRANSLATION_Y, mMediaSetView.getHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDimView, View.ALPHA, 0f);
        AnimatorSet hideAnim = new AnimatorSet();
        hideAnim.setInterpolator(Interpolators.DEFAULT);
        hideAnim.setDuration(400);
        hideAnim.playTogether(set, alpha);
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMediaSetView.setVisibility(View.INVISIBLE);
            }
        });
        hideAnimator = hideAnim;
        hideAnim.start();
    }

    /**
     * Nothing is shown for a null file; FileDeleteDialogListener is handed the file the dialog is
     * about.
     */
    public static void showDeleteSdTip(MediaBrowserActivity activity, File failedFile) {
        if (failedFile != null) {
            AlertDialogParams.AlertDialogBuilder builder = AlertDialogParams.newBuilder();
            builder.message = activity.getString(R.string.mul_del_ex_sd_tip);
            builder.style = 4;
            builder.title = activity.getString(R.string.tip);
            builder.positiveText = activity.getString(android.R.string.ok);
            builder.negativeText = activity.getString(android.R.string.cancel);
            builder.listener = new FileDeleteDialogListener(activity, failedFile);
            AppUtils.showAlertDialog(activity, builder.build());
        }
    }

    /**
     * Only one delete runs at a time, and a null or empty collection does nothing. The dialog
     * can't be dismissed by back or an outside tap; its single button cancels the task.
     */
    public final void showDeleteProgress(Collection<SelectableMedia> items) {
        if (deleteTask != null) {
            return;
        }
        int deleteCount = CollectionUtils.sizeOf(items);
        if (deleteCount == 0) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.delete_dlg, null);
        final TextView currentView = (TextView) view.findViewById(R.id.current);
        TextView totalView = (TextView) view.findViewById(R.id.total);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        totalView.setText(String.valueOf(deleteCount));
        // The bar's maximum is the number of requested files; DeleteTask moves it one step per
        // deleted file.
        progressBar.setMax(deleteCount);
        currentView.setText("0");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle(R.string.deleting);
        builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteTask != null) {
                    deleteTask.cancel(true);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The task gets the dialog so onPostExecute can dismiss it.
        deleteTask = new DeleteTask(alertDialog, currentView, progressBar);
        deleteTask.execute(items);
    }

    /**
     * An empty or null list shows the empty state and clears the rows. Otherwise each file is
     * wrapped, its selected flag restored from selectedMap, and one ad row is added right after
     * the first file: three files give rows file0, ad, file1, file2, so adapter positions after
     * the first file are one higher than their index in items.
     */
    public static void bindMediaList(final MediaBrowserActivity activity, List<MediaObject> mediaList) {
        activity.mediaObjects = mediaList;
        activity.mLoadingView.setVisibility(View.GONE);
        if (mediaList == null || mediaList.isEmpty()) {
            activity.showEmptyState();
            if (activity.adapter != null) {
                activity.adapter.setItems(null);
            }
            activity.items = null;
            activity.invalidateOptionsMenu();
        } else {
            activity.mEmptyLayout.setVisibility(View.GONE);
            activity.mListView.setVisibility(View.VISIBLE);
            List<SelectableMedia> items = new ArrayList<>(mediaList.size());
            for (MediaObject media : mediaList) {
                SelectableMedia item = new SelectableMedia(media);
                if (activity.selectedMap.get(item.getPath()) != null) {
                    item.selected = true;
                }
                items.add(item);
            }
            activity.items = items;
            activity.invalidateOptionsMenu();
            ArrayList<ListItem> listItems = null;
            boolean firstAdd = false;
            if (!items.isEmpty()) {
                // Capacity is one more than the file count, for the single ad row.
                listItems = new ArrayList<>(items.size() + 1);
                for (SelectableMedia item : items) {
                    listItems.add(new ListItem(item, 1));
                    if (!firstAdd) {
                        firstAdd = true;
                        listItems.add(new ListItem(null, 2));
                    }
                }
            }
            // The adapter is created on the first non-empty bind and reused afterwards.
            if (activity.adapter == null) {
                activity.adapter = activity.new MediaAdapter(listItems);
                activity.adapter.clickEnabled = true;
                activity.mListView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(listItems);
            }
        }
    }

    public static void loadAlbumMedia(MediaBrowserActivity activity, int albumId) {
        // Loads one album's files off the main thread; the result and any error go to
        // ActivityListConsumer and ActivityErrorConsumer on the main thread. The subscription is
        // kept in deleteDisposable, which onDestroy disposes.
        activity.deleteDisposable =
                Single.fromCallable(
                        new ActivityItemLoader(activity, albumId))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ActivityListConsumer(activity),
                        new ActivityErrorConsumer(activity));
    }

    /**
     * reloadAlbum also reloads the current album's files; showLoading shows the loading view
     * first.
     */
    public static void reload(MediaBrowserActivity activity, final boolean reloadAlbum, final boolean showLoading) {
        activity.loadMedia(reloadAlbum, showLoading);
    }

    public final void showEmptyState() {
        // The list is hidden as INVISIBLE rather than GONE, and the empty layout's content is
        // swapped for createEmptyView.
        mListView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.GONE);
        View view = createEmptyView(albumId);
        if (view != null) {
            // Removing all views also detaches the reused empty view, which could not be added to
            // a parent twice.
            mEmptyLayout.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            mEmptyLayout.addView(view, lp);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always sets the flag; when the row has a bound holder it also flips the tick and updates
     * selectedMap, selectedCount, the menu and the count text. indexOfValue gives the adapter
     * position, which counts the ad row.
     */
    public static void setMediaSelected(final MediaBrowserActivity activity, SelectableMedia item, boolean select) {
        item.selected = select;
        int position = activity.adapter.indexOfValue(item);
        MediaViewHolder holder = (MediaViewHolder) activity.mListView.findViewHolderForAdapterPosition(
                position);
        if (holder != null) {
            if (select) {
                holder.selIconView.setVisibility(View.VISIBLE);
            } else {
                holder.selIconView.setVisibility(View.INVISIBLE);
            }
            if (select) {
                activity.selectedCount++;
                activity.selectedMap.put(item.media.url, item);
            } else {
                activity.selectedCount--;
                activity.selectedMap.remove(item.media.url);
            }
            activity.invalidateOptionsMenu();
            activity.updateSelectionCount();
        }
    }

    /**
     * Resets every wrapper's flag, rebinds rows outside the visible range and patches visible ones
     * in place. With 30 rows and 10 to 17 visible, that is notifyItemRangeChanged(0, 10), direct
     * updates for 10 to 17, then notifyItemRangeChanged(18, 12).
     */
    public final void clearSelection() {
        selectedCount = 0;
        selectedMap.clear();
        invalidateOptionsMenu();
        if (items != null) {
            for (SelectableMedia item : items) {
                item.selected = false;
            }
        }
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition > 0) {
            adapter.notifyItemRangeChanged(0, firstCompletelyVisibleItemPosition);
        }
        for (int i = firstCompletelyVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder vh = mListView.findViewHolderForAdapterPosition(i);
            if (vh instanceof MediaViewHolder) {
                MediaViewHolder holder = (MediaViewHolder) vh;
                holder.selIconView.setVisibility(View.INVISIBLE);
                // Menus come back only when selection mode is already off, as it is when called
                // from exitSelectionMode.
                if (!selectionMode) {
                    holder.menuView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (lastVisibleItemPosition < adapter.getItemCount() - 1) {
            adapter.notifyItemRangeChanged(lastVisibleItemPosition + 1,
                    adapter.getItemCount() - lastVisibleItemPosition - 1);
        }
        updateSelectionCount();
    }

    public final void updateSelectionCount() {
        // The total comes from items, so the ad row isn't counted; Locale.US keeps the digits
        // ASCII on any device locale. Three of twelve selected reads "3/12".
        int totalCount = CollectionUtils.sizeOf(items);
        mSelTextView.setText(String.format(Locale.US, "%d/%d", selectedCount, totalCount));
    }

    /**
     * Loads the album list on an io thread and hands it to the album panel on the main thread; on
     * the first run it swaps the sentinel album id for the subclass default and shows that album's
     * name. With reloadAlbum it then loads the album's files, otherwise it just hides the loading
     * view. Errors are dropped, leaving the loading view as it was.
     */
    public final void loadMedia(final boolean reloadAlbum, final boolean showLoading) {
        if (showLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        loadDisposable = Single.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                // Raises the priority of the io worker thread running this call.
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                return loadMediaSets();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<List<MediaSet>>() {
                    @Override
                    public void accept(List<MediaSet> mediaSets) throws Exception {
                        MediaBrowserActivity.this.mediaSets = mediaSets;
                        mMediaSetView.setData(mediaSets);
                        if (albumId == MediaQueries.systemAppBucketId) {
                            albumId = getDefaultAlbumId();
                            String albumName = getAlbumName();
                            mAlbumNameView.setText(albumName);
                        }
                        if (reloadAlbum) {
                            loadAlbumMedia(MediaBrowserActivity.this, albumId);
                        } else {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the album panel is visible, a finger-down outside its bounds closes it and is
        // consumed, so it never reaches the views below. Coordinates are rounded to the nearest
        // pixel and compared with the panel's window position; the edges count as inside.
        if (mMediaSetView.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) (ev.getX() + 0.5f);
            int y = (int) (ev.getY() + 0.5f);
            mMediaSetView.getLocationInWindow(locationBuffer);
            int left = locationBuffer[0];
            int top = locationBuffer[1];
            if (x < left || x > left + mMediaSetView.getWidth() || y < top || y > top + mMediaSetView.getHeight()) {
                hideMediaSetView();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_media_browser);
        ButterKnife.bind(this);
        setActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.actionbar_back);
        mToolBar.setTitleTextColor(Color.WHITE);
        mToolBar.setNavigationOnClickListener(new BackClickListener(this));
        mToolBar.setTitle(getPageTitle());
        mDimView.setOnTouchListener(new MediaSetTouchListener(this));
        MediaPickerCallback pickerCallback = new MediaPickerCallback();
        mMediaSetView.setCallback(pickerCallback);
        mMediaSetView.setPhotoLoader(GlideImageLoader.Instance);
        // Span count 1 makes a single column; the decoration is given 3 dp of spacing.
        layoutManager = new GridLayoutManager(this, 1);
        int spacing = DensityUtils.dpToPxInt(3.0f);
        MediaGridItemDecoration itemDecoration = new MediaGridItemDecoration(this, spacing);
        mListView.addItemDecoration(itemDecoration);
        mListView.setLayoutManager(layoutManager);
        handler = new Handler(Looper.getMainLooper());
        mediaObserver = new GalleryObserver(handler);
        getApplicationContext();
        // Without write-storage permission nothing is loaded or observed here; the rationale flag
        // is read before the request, and the answer arrives in onRequestPermissionsResult with
        // request code 1.
        if (!AppUtils.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shouldShowRationale = shouldShowRequestPermissionRationale
                    (Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            loadMedia(true, true);
            // A failed registration is swallowed so the screen still opens.
            try {
                getContentResolver().registerContentObserver(getMediaUri(), false,
                        mediaObserver);
            } catch (Throwable ignored) {
            }
        }
        selectedMap = new NullKeyMap<>();
        // Registered for the ad and path events below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped so a failure here can't skip the EventBus unregister and disposals below.
        try {
            getContentResolver().unregisterContentObserver(mediaObserver);
        } catch (Throwable ignored) {
        }
        EventBus.getDefault().unregister(this);
        // Disposes both loads on destroy, unless one reports it is already done; a load still
        // running when the screen stops shows on return.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            deleteDisposable.dispose();
        }
    }

    /**
     * Receives ad-close events on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdLoadEvent(AdCloseEvent event) {

    }

    /**
     * Removes the row of a file deleted elsewhere, matched by path against the wrappers; nothing
     * happens for a null path or when no list is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMediaDeleteEvent(final PathWrapper event) {
        final String path = event.path;
        if (path != null && mediaObjects != null) {
            Single.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    SelectableMedia save = null;
                    List<SelectableMedia> items_ = items;
                    if (items_ != null) {
                        // The search runs on the main thread and stops at the first item whose
                        // path matches. The row removal is posted to the list view.
                        for (int i = 0, size = items_.size(); i < size; i++) {
                            SelectableMedia item = items_.get(i);
                            if (path.equals(item.getPath())) {
                                save = item;
                                break;
                            }
                        }
                        if (save != null) {
                            if (mediaObjects != null) {
                                mediaObjects.remove(save.media);
                            }
                            RemoveItemTask itemTask = new RemoveItemTask(MediaBrowserActivity.this, save);
                            mListView.post(itemTask);
                        }
                    }
                    // A Single in RxJava 2 fails on a null result, so a non-null value is
                    // returned; the subscriber ignores it.
                    return "";
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the album panel first, then leaves selection mode, and only then goes back
        // through the dispatcher, swallowing any failure there.
        if (mMediaSetView.getVisibility() == View.VISIBLE) {
            hideMediaSetView();
        } else if (selectionMode) {
            exitSelectionMode();
        } else {
            try {
                getOnBackPressedDispatcher().onBackPressed();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows a toast when StorageUtils.onAccessResult accepts this request code and data.
        if (StorageUtils.onAccessResult(requestCode, data)) {
            AppUtils.showToastRes(getApplicationContext(), R.string.sd_per_success, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts the full load and registers the observer, the same steps onCreate takes
        // when permission is already held. A denial hides the loading view and shows the
        // permission view, inflating it from its stub the first time; a ViewStub can inflate only
        // once, so later denials reuse permissionView.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionView != null) {
                        permissionView.setVisibility(View.GONE);
                    }
                    loadMedia(true, true);
                    try {
                        getContentResolver().registerContentObserver(getMediaUri(), false,
                                mediaObserver);
                    } catch (Throwable ignored) {
                    }
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    if (permissionView != null) {
                        permissionView.setVisibility(View.VISIBLE);
                    } else {
                        ViewStub stub = findViewById(R.id.stub_permission);
                        permissionView = stub.inflate();
                        permissionView.findViewById(R.id.btn).setOnClickListener(new StoragePermissionClickListener(this));
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AlertDialogParams.AlertDialogBuilder builder;
        // Both items only open a confirmation dialog: clean uses the subclass's delete message
        // with ClearListDialogListener, delete uses the generic confirmation with
        // CleanConfirmListener.
        if (item.getItemId() == R.id.clean) {
            builder = AlertDialogParams.newBuilder();
            builder.message = getDeleteMessage();
            builder.style = 4;
            builder.title = getString(R.string.tip);
            builder.positiveText = getString(android.R.string.ok);
            builder.negativeText = getString(android.R.string.cancel);
            builder.listener = new ClearListDialogListener(this);
            AppUtils.showAlertDialog(this, builder.build());
        } else if (item.getItemId() == R.id.delete) {
            builder = AlertDialogParams.newBuilder();
            builder.message = getString(R.string.del_confirm);
            builder.style = 4;
            builder.title = getString(R.string.tip);
            builder.positiveText = getString(android.R.string.ok);
            builder.negativeText = getString(android.R.string.cancel);
            builder.listener = new CleanConfirmListener(this);
            AppUtils.showAlertDialog(this, builder.build());
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-run after each invalidateOptionsMenu call: clean shows only while the album has
        // files, delete only while something is selected.
        MenuItem item = menu.findItem(R.id.clean);
        if (item != null) {
            item.setVisible(CollectionUtils.sizeOf(mediaObjects) > 0);
        }
        MenuItem item2 = menu.findItem(R.id.delete);
        if (item2 != null) {
            item2.setVisible(selectedCount > 0);
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
