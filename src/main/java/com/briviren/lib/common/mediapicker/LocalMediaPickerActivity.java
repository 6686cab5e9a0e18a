/*
 * Shows the device's images or videos in a grid with a slide-up album chooser, and returns the
 * chosen items to the caller as an activity result. onCreate reads the PickParams extra and wires
 * the grid and the album panel to one PickerCallback. It loads media only once storage permission
 * is granted: at once below Android M, otherwise from onRequestPermissionsResult. Queries run on
 * the RxJava io scheduler and their lists arrive on the main thread; the shared albumId field
 * picks the bucket that loadMediaItems queries. The panel and the dim layer animate together, and
 * the showAnimator and hideAnimator fields stop a running animation from being started again.
 */
package com.briviren.lib.common.mediapicker;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.lifecycle.LayoutIds;
import app.lifecycle.StringIds;
import app.lifecycle.WidgetIds;
import app.anim.Interpolators;
import app.lifecycle.SettingsBaseActivity;
import app.mediapicker.internal.AlbumErrorConsumer;
import app.mediapicker.internal.AlbumListConsumer;
import app.mediapicker.internal.AlbumListLoader;
import app.mediapicker.internal.GlideImageLoader;
import app.mediapicker.internal.GridScrollToTopRunnable;
import app.mediapicker.internal.MediaQueries;
import app.mediapicker.internal.ViewHeightUpdater;
import app.mediapicker.internal.VisibilityTouchListener;
import app.util.AppUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LocalMediaPickerActivity extends SettingsBaseActivity implements View.OnClickListener {

    /**
     * Given to the grid as its empty view after each load; onCreate picks its text from
     * pickParams.maxCount.
     */
    public TextView emptyView;
    /**
     * Latest show animation; onClick ignores album-button taps while it is still running.
     */
    public Animator showAnimator;
    public Animator hideAnimator;
    /**
     * Rationale state taken just before the permission request, so the result handler can tell
     * whether the user refused after an explanation.
     */
    public boolean rationaleShown;
    public MediaGridView photoGrid;
    public View bottomBar;
    public TextView albumNameView;
    public TextView okView;
    /**
     * The album button does nothing while this is null or empty.
     */
    public List<MediaSet> albums;
    public MediaSetView albumPanel;
    public View dimView;

    /**
     * In this code maxCount selects the media kind: 1 queries images, 2 queries videos.
     */
    public PickParams pickParams;
    public PickerCallback callback;
    public View statusBarFake;
    /**
     * Action bar height in pixels from the theme; it stays 0 if the attribute does not resolve,
     * and onInsetsChanged subtracts it from the top inset.
     */
    public int actionBarHeight;

    /**
     * Starts at the all-media bucket and is replaced whenever an album is picked; loadMediaItems
     * reads it on each query.
     */
    public int albumId = MediaQueries.allMediaBucketId;

    /**
     * Stores the params under the "params" key, which onCreate reads back.
     */
    public static Intent createIntent(Context context,PickParams params) {
        Intent intent = new Intent(context, LocalMediaPickerActivity.class);
        intent.putExtra("params",params);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.act_media_picker);
        callback = new PickerCallback();
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        Intent intent = getIntent();
        // Callers must supply this extra, because maxCount is read from it on the next line.
        pickParams = intent.getParcelableExtra("params");
        // A maxCount of 1 gets the photo title; any other value gets the video title.
        if (pickParams.maxCount == 1){
            getActionBar().setTitle(StringIds.picker_photo_title);
        }else {
            getActionBar().setTitle(StringIds.picker_video_title);
        }

        final GlideImageLoader imageLoader = GlideImageLoader.Instance;
        //相册
        albumPanel = findViewById(WidgetIds.set);
        albumPanel.setCallback(callback);
        albumPanel.setPhotoLoader(imageLoader);
        //背景
        dimView = findViewById(WidgetIds.dim);
        dimView.setOnTouchListener(new VisibilityTouchListener(this));
        //空视图
        emptyView = findViewById(WidgetIds.empty);
        if (pickParams != null) {
            if (pickParams.maxCount == 1) {
                // 1 shows the no-photo text, 2 the no-video text; other values keep the layout's
                // text.
                emptyView.setText(StringIds.no_photo);
            } else if (pickParams.maxCount == 2) {
                emptyView.setText(StringIds.no_video);
            }
        }
        statusBarFake = findViewById(WidgetIds.st_fake);
        statusBarFake.setVisibility(View.VISIBLE);

        photoGrid = findViewById(WidgetIds.photo_grid);
        // Lets cells scroll under the top and bottom padding that onInsetsChanged sets for the
        // bars.
        photoGrid.getContentView().setClipToPadding(false);

        bottomBar = findViewById(WidgetIds.bottom_bar);
        albumNameView = findViewById(WidgetIds.album_name);
        okView = findViewById(WidgetIds.ok);
        photoGrid= (MediaGridView) findViewById(WidgetIds.photo_grid);

        albumNameView.setOnClickListener(this);
        okView.setOnClickListener(this);

        photoGrid.setCallback(callback);
        photoGrid.setPhotoLoader(imageLoader);
        photoGrid.setSingleSel(pickParams.multiple);
        photoGrid.setMaxSelCount(pickParams.type);
        //初始更新相册按钮
        albumNameView.setText(getAllTitleRes());

        // Below Android M the permission is granted at install, so loading starts at once;
        // otherwise request code 1 is used, which onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadAlbums();
        } else {
            boolean granted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                rationaleShown = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                loadAlbums();
            }
        }
    }

    @Override
    public boolean usesWindowInsets() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks for the storage entry among the results of request code 1.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        loadAlbums();
                    } else {
                        // If a rationale was due before or is due now, the user refused after an
                        // explanation, so a toast is shown and the picker closes; when both are
                        // false the platform will not ask again, so a dialog explains the denial
                        // and the activity stays open.
                        if (rationaleShown || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AppUtils.showToastRes(getApplicationContext(), StringIds.capture_denied, Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            AppUtils.showMessageDialog(this, getString(StringIds.sd_permission_denied_tip));
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the label for the "all" entry of the album button: images for 1, videos for 2, and 0
     * for any other maxCount.
     */
    public final int getAllTitleRes() {
        switch (pickParams.maxCount) {
            case 1:
                return StringIds.picker_all_image;
            case 2:
                return StringIds.picker_all_video;
        }
        return 0;
    }

    /**
     * One instance serves both the grid and the album panel, so selection, inset and album events
     * all reach the activity's views here.
     */
    public class PickerCallback implements MediaGridView.GridListener, MediaSetView.MediaSetCallback {

        @Override
        public void onSelectionChanged() {
            // OK can be pressed only while at least one item is selected.
            okView.setEnabled(photoGrid.getSelCount() > 0);
        }

        @Override
        public void onInsetsChanged(final Rect insets) {
            // Posted so the bottom bar has been measured: its height becomes the grid's bottom
            // padding and the top inset its top padding, and the grid then scrolls back to the
            // top.
            bottomBar.post(new Runnable() {
                @Override
                public void run() {
                    int left = photoGrid.getContentView().getPaddingLeft();
                    int right = photoGrid.getContentView().getPaddingRight();
                    photoGrid.getContentView().setPadding(left, insets.top, right, bottomBar.getHeight());
                    MediaGridView grid = photoGrid;
                    grid.gridView.post(new GridScrollToTopRunnable(grid));
                }
            });

            // The fake status bar gets the top inset minus the action bar; for example a top inset
            // of 200 px with a 144 px action bar leaves 56 px.
            int statusHeight = insets.top - actionBarHeight;
            statusBarFake.post(new ViewHeightUpdater(LocalMediaPickerActivity.this,statusHeight));
        }

        @Override
        public void onSelected(MediaSet set) {
            albumNameView.setText(set.name);
            // albumId must be set before loadMediaItems, which reads it when building the query.
            albumId = set.bucketId;
            loadMediaItems();
            hideAlbumPanel();
        }

        @Override
        public void onReselected() {
            hideAlbumPanel();
        }

        @Override
        public void onVideoClicked(MediaObject item) {}

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == WidgetIds.album_name) {
            // Taps are ignored until the album list has loaded; a visible panel is closed, and a
            // hidden one is shown unless its show animation is already running.
            if (albums != null && !albums.isEmpty()) {
                if (albumPanel.getVisibility() == View.VISIBLE) {
                    hideAlbumPanel();
                } else {
                    if (showAnimator != null && showAnimator.isRunning()) {
                        return;
                    }
                    albumPanel.setVisibility(View.VISIBLE);
                    // Slides the panel up from one panel height below its place to 0 while the dim
                    // layer fades to full opacity, both over 400 ms.
                    ObjectAnimator a = ObjectAnimator.ofFloat(albumPanel, View.TRANSLATION_Y, albumPanel.getHeight(), 0);
                    ObjectAnimator b = ObjectAnimator.ofFloat(dimView, View.ALPHA, 1);
                    AnimatorSet set = new AnimatorSet();
                    set.setInterpolator(Interpolators.slide);
                    set.setDuration(400);
                    set.playTogether(a, b);
                    showAnimator = set;
                    set.start();
                }
            }
        } else if (id == WidgetIds.ok) {
            MediaObject[] selItems = photoGrid.getSelItems();
            // With a selection the result is RESULT_OK with the items under "sel_photos"; with
            // none it is RESULT_CANCELED. The activity finishes in both cases.
            if (selItems != null && selItems.length > 0) {
                Intent data = new Intent();
                data.putExtra("sel_photos",selItems);
                setResult(RESULT_OK,data);
            }else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        final int visibility = albumPanel.getVisibility();
        // While the panel is open, back closes it instead of leaving the picker.
        if (visibility == View.VISIBLE) {
            hideAlbumPanel();
        } else {
            try {
                getOnBackPressedDispatcher().onBackPressed();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the picker without setting a result here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down outside the open album panel closes it
        if (albumPanel.getVisibility() == View.VISIBLE && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Rounds to the nearest pixel, so 10.6 becomes 11.
            int x = (int) (ev.getX() + 0.5f);
            int y = (int) (ev.getY() + 0.5f);

            albumPanel.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + albumPanel.getWidth();
            int bottom = top + albumPanel.getHeight();

            // The panel's edges count as inside; returning true consumes the touch-down so views
            // under it do not receive it.
            if (x < left || x > right || y < top || y > bottom) {
                hideAlbumPanel();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Reused for each touch so no array is allocated per event.
     */
    public int[] location = new int[2];


    /**
     * Slides the panel down by its own height and fades the dim layer to 0, then makes the panel
     * INVISIBLE so it keeps its measured height for the next show animation. A second call during
     * a running hide animation returns at once.
     */
    public final void hideAlbumPanel() {
        if (hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        ObjectAnimator a = ObjectAnimator.ofFloat(albumPanel, View.TRANSLATION_Y, albumPanel.getHeight());
        ObjectAnimator b = ObjectAnimator.ofFloat(dimView, View.ALPHA, 0);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(Interpolators.slide);
        set.setDuration(400);
        set.playTogether(a, b);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                albumPanel.setVisibility(View.INVISIBLE);
            }
        });
        hideAnimator = set;
        set.start();
    }

    public final void loadAlbums() {
        // Starts the item query for the current bucket before fetching the album list; the two
        // loads run on their own and can finish in either order.
        loadMediaItems();

        Single.fromCallable(new AlbumListLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlbumListConsumer(this), new AlbumErrorConsumer(this));
    }

    public final void loadMediaItems() {
        // Queries images for maxCount 1 and videos for 2; any other value yields an empty list, so
        // the grid shows its empty view.
        Single.fromCallable(new Callable<List<? extends MediaObject>>() {
            @Override
            public List<? extends MediaObject> call() throws Exception {
                switch (pickParams.maxCount){
                    case 1:
                        return MediaQueries.getImagesInBucket(LocalMediaPickerActivity.this,albumId);
                    case 2:
                        return MediaQueries.getVideosInBucket(LocalMediaPickerActivity.this,albumId);
                }
                return Collections.emptyList();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object items) throws Exception {
                        // setData also clears any old selection; the empty view is attached after
                        // the data arrives.
                        photoGrid.setData((List) items);
                        if (pickParams!=null){
                            photoGrid.setEmptyView(emptyView);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        // On a query error the grid is given null, which its adapter counts as
                        // zero items, so the empty view shows.
                        photoGrid.setData(null);
                        if (pickParams!=null){
                            photoGrid.setEmptyView(emptyView);
                        }
                    }
                });
    }

}
