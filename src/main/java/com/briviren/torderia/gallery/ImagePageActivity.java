/*
 * Full-screen pager for browsing images one page at a time, with delete, share, set-as and detail
 * actions for the page shown. start packs the list, the start item and optional sizes into the
 * extras. onCreate then either shows the passed list at once, or, when only one item was given,
 * loads that item's folder on an io thread. showItems wraps each MediaObject in a PageItem,
 * installs ImagePageAdapter and keeps currentItem and currentPosition in step with the pager;
 * updateTitle, the options menu and getItemPosition read those fields. A delete that needs storage
 * access is carried across onActivityResult in pendingItem, and taps on a page toggle the system
 * bars.
 */
package com.briviren.torderia.gallery;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.mediapicker.MediaObject;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapListActivity;
import com.briviren.torderia.support.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.util.AppUtils;
import app.toolkit.lib.capture.MediaInfoDialogs;
import app.lifecycle.AppContextProvider;
import app.lifecycle.PrefsStore;
import app.lifecycle.WeakCallbackHandler;
import app.lifecycle.SettingsBaseActivity;
import app.lifecycle.ForegroundWatcher;
import app.mediapicker.internal.MediaQueries;
import app.share.ShareHelper;
import app.share.ShareTarget;
import app.dialog.AlertDialogParams;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.ui.display.StorageUtils;
import app.ads.RemoteConfig;
import app.ads.events.AdClickEvent;
import app.ui.handlers.ImageConfirmClickListener;
import app.ui.handlers.ImageListLoadCallback;
import app.ui.handlers.ImageLoadErrorCallback;
import app.ui.handlers.ImageLoadTask;
import app.ui.handlers.ImageShareCallback;
import app.ui.handlers.PathWrapper;
import app.settings.AppSettings;
import app.action.ActionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImagePageActivity extends SettingsBaseActivity implements  Handler.Callback {

    /*首个广告位置的上限*/
    private static final int MULTI_IMAGE_AD_INTERVAL = 5;
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.pager)
    public ViewPager mPager;

    /**
     * Created in showItems with this activity as its callback, so MSG_HIDE_SYSTEMUI reaches
     * handleMessage; it stays null until items are shown, which onDestroy checks.
     */
    public Handler handler;

    public static final String KEY_ITEMS ="items";
    public static final String KEY_ITEM = "item";

    /**
     * Subscription of the background folder load started in onCreate; disposed in onDestroy so its
     * result is not delivered to a destroyed activity.
     */
    public Disposable loadDisposable;

    public ImagePageAdapter pagerAdapter;

    /**
     * Pages in pager order; null until showItems runs, which onPrepareOptionsMenu guards against,
     * and shrunk in place by removeItem.
     */
    public List<PageItem> pageItems;
    /**
     * Page whose file could not be deleted until storage access is granted; onActivityResult
     * either retries the delete or clears this field.
     */
    public PageItem pendingItem;
    /**
     * Read from KEY_ITEM in onCreate; it picks the start page in showItems and, when no list was
     * passed, its parent folder is what gets loaded.
     */
    public MediaObject initialItem;

    /**
     * One pager page: viewType 1 holds a MediaObject payload and is shown as an image, 2 is
     * treated as an ad page by the title and tracking code, and any value other than 1 gets the ad
     * container layout.
     */
    public static class PageItem{
        public int viewType;//1图片，2广告
        /*viewType==1时为MediaObject*/
        public Object payload;
    }

    /**
     * Static entry that hands a loaded list to showItems on the given activity.
     */
    public static void onItemsLoaded(ImagePageActivity activity, List list) {
        activity.showItems(list);
    }

    /**
     * Opens a single file with no browse list, so onCreate falls back to loading the file's
     * folder; the title is the file name without extension, e.g. /a/b/cat.jpg gives cat, and a
     * null path does nothing.
     */
    public static void startWithFile(Context context, String imagePath, boolean honorActivity){
        if (imagePath != null) {
            MediaObject item = new MediaObject();
            item.url = imagePath;
            item.title = AppUtils.getFileNameWithoutExtension(imagePath);
            start(context, null, item, honorActivity, null);
        }
    }

    /**
     * 启动ImagePageActivity
     * @param items 可用于浏览的图片集
     * @param item 当前显示的图片
     * @param sizes 以图片路径为key的图片宽高
     */
    public static void start(final Context context, ArrayList<MediaObject> items, MediaObject item,  boolean honorActivity, Map<String, PSize> sizes){
        // Both the intent and the bundle get the MediaObject class loader so the parcelable
        // entries can be unpacked when the extras are read.
        final Intent intent = new Intent(context,ImagePageActivity.class);
        intent.setExtrasClassLoader(MediaObject.class.getClassLoader());
        final Bundle args = new Bundle();
        args.setClassLoader(MediaObject.class.getClassLoader());
        if (items != null) {
            args.putParcelableArrayList(KEY_ITEMS, items);
        }
        if (item != null) {
            args.putParcelable(KEY_ITEM, item);
        }
        // Each size is stored in the same bundle, keyed by the image path. The adapter looks it up
        // again with imgItem.url. A path equal to "items" or "item" would replace those entries.
        if (sizes != null && !sizes.isEmpty()) {
            for (Map.Entry<String, PSize> en : sizes.entrySet()){
                args.putParcelable(en.getKey(), en.getValue());
            }
        }
        intent.putExtras(args);
        IntentUtils.startIntentWithFallback(context, intent, false);
    }

    /**
     * Size of the list passed to showItems, which counts image pages only.
     */
    public int itemCount;
    /**
     * Page last selected; removeItem sets it to null when that page is deleted, which changes what
     * getItemPosition returns.
     */
    public PageItem currentItem;
    public int currentPosition;
    /**
     * Signed page step of the last selection, e.g. moving from page 2 to 5 gives 3 and moving back
     * gives -3.
     */
    public int positionDelta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_page);
        // The same code 12 is matched in onActivityResult to drop a pending delete.
        setRequestCode(12);
        // Registered here and unregistered in onDestroy; handleAdEvent receives events in between.
        EventBus.getDefault().register(ImagePageActivity.this);
        ButterKnife.bind(ImagePageActivity.this);
        final Intent accIntent = getIntent();
        if (accIntent != null) {
            accIntent.setExtrasClassLoader(MediaObject.class.getClassLoader());
            final Bundle args = getIntent().getExtras();
            final List<MediaObject> items;
            if (args != null) {
                final ClassLoader loader = MediaObject.class.getClassLoader();
                String loaderLog = "ImagePageActivity oncreate,loader=" + loader;
                args.setClassLoader(loader);
                initialItem = args.getParcelable(KEY_ITEM);
                String initItemLog = "ImagePageActivity oncreate,initItem=" + initialItem;
                items = args.getParcelableArrayList(KEY_ITEMS);
            } else {
                items = null;
            }
            if (items != null && !items.isEmpty()) {
                showItems(items);
            } else {
                String path = initialItem == null ? null : initialItem.url;
                if (path != null) {
                    // Keeps the text before the last separator, e.g. /sdcard/DCIM/a.jpg becomes
                    // /sdcard/DCIM, which is then turned into a media bucket id.
                    path = path.substring(0,path.lastIndexOf(File.separatorChar));
                    final int bucket_id = MediaQueries.bucketIdOf(path);
                    // The loading view stands in for the pager until showItems swaps them back.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.INVISIBLE);
                    // ImageLoadTask runs on an io thread, while the success and error callbacks
                    // both run on the main thread.
                    loadDisposable = Single.fromCallable(new ImageLoadTask(ImagePageActivity.this,bucket_id))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ImageListLoadCallback(ImagePageActivity.this),new ImageLoadErrorCallback(this));
                }
            }

        }
    }

    /**
     * Enters sticky immersive mode with the status and navigation bars hidden and content laid out
     * behind them, and hides the action bar; toggleSystemUi clears exactly these six flags.
     */
    public final void hideSystemUi(){
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Deletes the page's file and then drops the page. If the delete fails for a file on secondary
     * storage that is not writable, an access request is started and the item waits in
     * pendingItem; dontFix is true on the retry, so a second failure does not ask again.
     */
    public final void removeItem(PageItem item, boolean dontFix){
        if (item.payload instanceof MediaObject) {
            String path = ((MediaObject) item.payload).url;
            if (path != null){
                final File old = new File(path);
                if (StorageUtils.deleteFile(getApplicationContext(),path)) {
                    // Other subscribers learn that this path is gone.
                    EventBus.getDefault().post(new PathWrapper(path));
                    pageItems.remove(item);
                    if (item == currentItem){
                        currentItem = null;
                    }
                    // Deleting the last page closes the screen; otherwise the adapter is refreshed
                    // and getItemPosition drops the deleted view.
                    if (pageItems.isEmpty()) {
                        finish();
                    }else{
                        pagerAdapter.notifyDataSetChanged();
                        updateTitle(mPager.getCurrentItem());
                        invalidateOptionsMenu();
                    }
                } else if(!dontFix && StorageUtils.isInSecondaryStorage(old,getApplicationContext()) &&
                        !StorageUtils.canWrite(getApplicationContext(), old) &&
                        StorageUtils.requestStorageAccess(this,old)){
                    pendingItem = item;//权限不足，授权后重新删除
                }
            }
        }
    }

    /**
     * Touches views, so it runs on the main thread. It builds one image PageItem per MediaObject,
     * finds the start page, wires the adapter and page listener, schedules the system-bar hide and
     * shows the one-time slide tip.
     */
    public final void showItems(List<MediaObject> items){
        handler = new WeakCallbackHandler<>(this);
        mLoadingView.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
        pageItems = new ArrayList<>();
        int position = 0, nextAdIndex;
        MediaObject target = initialItem;
        itemCount = items.size();
        for (int i = 0; i < itemCount; i++){
            MediaObject mediaObject = items.get(i);
            // Matching uses equals; when several items match, the last one wins, and with no match
            // the pager starts at 0.
            if (target != null && target.equals(mediaObject)) {
                position = i;
            }
            PageItem item = new PageItem();
            item.viewType = 1;
            item.payload = mediaObject;
            pageItems.add(item);
        }
        invalidateOptionsMenu();
        if (itemCount == 0){

        }else{
            // Ends up between 1 and 5: 3 items give min(5, 2) = 2, one item gives 0, which is
            // raised to 1, and 20 items give 5.
            nextAdIndex = Math.min(MULTI_IMAGE_AD_INTERVAL,itemCount - 1);
            final Context context = getApplicationContext();
            nextAdIndex = Math.max(1,nextAdIndex);
        }
        pagerAdapter = new ImagePageAdapter();
        mPager.setPageMargin(DensityUtils.dpToPxInt(10.0F));
        mPager.setAdapter(pagerAdapter);
        // false jumps straight to the page without the scroll animation.
        mPager.setCurrentItem(position,false);
        updateTitle(position);
        // Seeded before the listener is added so the first positionDelta is measured from the
        // start page.
        currentPosition = position;
        if (pageItems != null) {
            currentItem = pageItems.get(position);
        }

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Title, menu and tracking all follow the selected page.
                currentItem = pageItems.get(position);
                positionDelta = position - currentPosition;
                currentPosition = position;
                invalidateOptionsMenu();
                updateTitle(position);
                if (pageItems.get(position).viewType==2){
                    ActionHelper.trackEvent("gallery_viewPageImageAd",null);
                }else {
                    ActionHelper.trackEvent("gallery_viewPageImage2",null);
                }
            }
        });
        // Reaches handleMessage about half a second later; onDestroy removes it if it is still
        // queued.
        handler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEMUI,500);
        // The flag is read through PrefsStore and set through AppSettings right after the dialog
        // is shown, so the tip is not shown again while that flag reads true.
        if (!PrefsStore.getBooleanPref("image_slide_tip_showed",false)){
            AlertDialogParams.Builder builder = AlertDialogParams.builder();
            builder.message = getString(R.string.image_slide_tip);
            builder.width = 4;
            builder.cancelable = false;
            builder.title = getString(R.string.op_tip);
            builder.positiveText = getString(android.R.string.ok);
            builder.positiveClickListener = new ImageConfirmClickListener(ImagePageActivity.this);
            AppUtils.showAlertDialog(ImagePageActivity.this, builder.build());
            AppSettings.putBooleanSetting("image_slide_tip_showed",true);
        }
    }

    /**
     * Image pages use the media title and ad pages the text Ad; other view types leave the title
     * as it was.
     */
    public final void updateTitle(int position) {
        int viewType = pageItems.get(position).viewType;
        if (viewType==1) {
            Object pay = pageItems.get(position).payload;
            getActionBar().setTitle(((MediaObject) pay).title);
        }
        else if (viewType==2) {
            getActionBar().setTitle("Ad");
        }
    }

    /**
     * Builds page views on demand from pageItems. Each view is its own page key and carries its
     * PageItem in the tag_data tag, which getItemPosition reads after a data-set change.
     */
    public class ImagePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return AppUtils.sizeOf(pageItems);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PageItem item = pageItems.get(position);
            View view;
            if (item.viewType == 1) {
                final MediaObject imgItem = (MediaObject) item.payload;
                final String ext = AppUtils.getFileExtension(imgItem.url).toLowerCase();
                final boolean isAnim = ext.equals("gif") ;

                // Glide with PhotoView is used when storage is not legacy, or for gif and webp
                // files in any letter case; all other images go to SubsamplingScaleImageView.
                if (!MediaQueries.legacyStorage || isAnim || AppUtils.getFileExtension(imgItem.url).toLowerCase().equals("webp")) {
                    view = getLayoutInflater().inflate(R.layout.item_image_page_photoview, container, false);

                    final PhotoView imageView = (PhotoView) view.findViewById(R.id.image);
                    RequestBuilder<Drawable> request = Glide
                            .with(container.getContext()).load(StorageUtils.getFileUri(imgItem.url, container.getContext())).fitCenter();
                    // A thumbnail request, sized from the PSize stored under this url, is added
                    // only when the item has positive dimensions and start was given a size for
                    // this path.
                    if ((imgItem.width > 0) && (imgItem.height > 0) && (imgItem.url != null)) {
                        final Intent intent = ImagePageActivity.this.getIntent();
                        if (intent != null) {
                            final Bundle args = intent.getExtras();
                            if (args != null) {
                                PSize target = args.getParcelable(imgItem.url);
                                if (target != null) {
                                    request = request.thumbnail(Glide.with(container.getContext())
                                            .load(imgItem.url).override(target.width, target.height));
                                }
                            }
                        }
                    }
                    request.into(imageView);
                    // A tap flips between immersive mode and normal system bars.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleSystemUi(ImagePageActivity.this);
                        }
                    });
                } else {
                    view = getLayoutInflater().inflate(R.layout.item_image_page, container, false);
                    final SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.image);
                    final DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
                    // Double tap zooms to half the screen density, e.g. 480 dpi gives 240; 240 is
                    // also the fallback when metrics are missing.
                    final int doubleTapZoomDpi = displayMetrics == null ? 240 : Math.round(displayMetrics.densityDpi * 0.5f);
                    subsamplingScaleImageView.setDoubleTapZoomDpi(doubleTapZoomDpi);
                    subsamplingScaleImageView.setDoubleTapZoomStyle(1);

                    subsamplingScaleImageView.setDoubleTapZoomDuration(300);

                    // Named preview but passed as the main image source, while addition is passed
                    // as the preview source.
                    ImageSource previewInfo = ImageSource.uri(imgItem.url);
                    ImageSource addition = null;
                    // Known sizes are applied only when the item has positive dimensions and a
                    // path.
                    if (imgItem.width > 0 && imgItem.height > 0 && imgItem.url != null) {
                        addition = ImageSource.uri(imgItem.url);
                        final Intent intent = ImagePageActivity.this.getIntent();
                        if (intent != null) {
                            final Bundle args = intent.getExtras();
                            if (args != null) {
                                PSize target = args.getParcelable(imgItem.url);
                                if (target != null) {
                                    // 应用已知尺寸
                                    addition.dimensions(target.width, target.height);
                                }
                            }
                        }
                        // The main source gets dimensions in the same branch that creates the
                        // preview, since SubsamplingScaleImageView rejects a preview when the main
                        // source has no dimensions.
                        previewInfo.dimensions(imgItem.width, imgItem.height);
                    }
                    subsamplingScaleImageView.setImage(previewInfo, addition, null);


                    subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleSystemUi(ImagePageActivity.this);
                        }
                    });
                }

            } else {
                // Any view type other than 1 gets the ad container layout.
                view = getLayoutInflater().inflate(R.layout.image_page_ad_container, container, false);
                ViewGroup adContainer = view.findViewById(R.id.native_ad_container);
            }
            // The tag lets getItemPosition map a view back to its page.
            view.setTag(R.id.tag_data,item);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object view1) {
            return view == view1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            container.removeView((View)item);
        }

        @Override
        public int getItemPosition(Object object) {
            PageItem currentItem = ImagePageActivity.this.currentItem;
            if (currentItem != null && currentItem.equals(((View)object).getTag(R.id.tag_data))) {

                List<PageItem> list = pageItems;
                for(int i=0;i<list.size();i++){
                    if (currentItem.equals(list.get(i)))return i;
                }
                return -1;
            }
            return -2;
        }
    }

    /**
     * Reads the fullscreen flag to decide: if it is set, clears all six flags that hideSystemUi
     * sets and shows the action bar; if not, hides the bars again.
     */
    public static void toggleSystemUi(ImagePageActivity activity){
        if ((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            flags &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flags);
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        } else {
            activity.hideSystemUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdEvent(final AdClickEvent event){
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Message code for the delayed hide posted in showItems.
     */
    private static final int MSG_HIDE_SYSTEMUI = 101;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_HIDE_SYSTEMUI) {
            hideSystemUi();
        }
        // Every message is reported as handled, including codes other than MSG_HIDE_SYSTEMUI.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_page, menu);
        return true;
    }

    /**
     * The share, delete, detail and set-as actions appear only when the pager shows an image page;
     * they are hidden before items load and on ad pages.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        final boolean hasCurrentItem;
        int currentItem = mPager.getCurrentItem();
        Object payload = null;
        // The bounds check keeps get from throwing when the pager index is not a valid list index.
        if (pageItems != null && currentItem < AppUtils.sizeOf(pageItems)) {
            payload = pageItems.get(currentItem).payload;
        }
        hasCurrentItem = payload instanceof MediaObject;
        MenuItem shareItem = menu.findItem(R.id.share);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem imageInfoItem = menu.findItem(R.id.detail);
        MenuItem setAsItem = menu.findItem(R.id.set_as);
        shareItem.setVisible(hasCurrentItem);
        deleteItem.setVisible(hasCurrentItem);
        imageInfoItem.setVisible(hasCurrentItem);
        setAsItem.setVisible(hasCurrentItem);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each action works on the page at the pager's current index and ignores non-image pages;
     * every case still ends in the superclass call.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Deletion starts from delete_confirm; the delete item itself is not handled in this
            // switch.
            case R.id.delete_confirm:
                PageItem deleteP = pageItems.get(mPager.getCurrentItem());
                if (deleteP.payload instanceof MediaObject) {
                    removeItem(deleteP,false);
                }
                break;
            case R.id.share:
                Object pitem = pageItems.get(mPager.getCurrentItem()).payload;
                if (pitem instanceof MediaObject) {
                    MediaObject imgItem = (MediaObject) pitem;
                    // Falls back to a mime type derived from the path when the item has none, and
                    // shows it as the dialog subtitle.
                    final String type = imgItem.mimeType == null ? AppUtils.getMimeType(imgItem.url) : imgItem.mimeType;
                    ShareTarget.Builder builder = ShareTarget.builder();
                    builder.listener = new ImageShareCallback(ImagePageActivity.this, imgItem);
                    builder.title = getString(R.string.share);
                    builder.subtitle = type;
                    ShareHelper.showShareDialog(this, builder.build());
                }
                break;
            case R.id.set_as:
                Object setP = pageItems.get(mPager.getCurrentItem()).payload;
                if (setP instanceof MediaObject) {
                    MediaObject imgItem = (MediaObject) setP;
                    final Context context = getApplicationContext();

                    // ATTACH_DATA lets another app use the image, for example as wallpaper or a
                    // contact photo; the read grant lets that app open the shared uri.
                    final Uri URI = ShareHelper.getShareUri(context, imgItem.url, 'I');
                    final Intent data = new Intent("android.intent.action.ATTACH_DATA");
                    data.setDataAndType(URI, "image/*");
                    data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    data.putExtra("mimeType", data.getType());
                    IntentUtils.startIntent(this, data);
                }
                break;
            case R.id.detail:
                Object pitem1 = pageItems.get(mPager.getCurrentItem()).payload;
                if (pitem1 instanceof MediaObject) {
                    MediaObject imgItem = (MediaObject) pitem1;
                    MediaInfoDialogs.showImageInfo(this,imgItem);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try {
            getOnBackPressedDispatcher().onBackPressed();
        }catch (Throwable t){};
        if (RemoteConfig.getInt("gallery_back2medialist", 1) != 0 &&
                !ForegroundWatcher.WatcherHolder.instance.hasActivity(CapListActivity.class)) {
            IntentUtils.launchActivityIfActive(AppContextProvider.getContext(), CapListActivity.class, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted storage-access result retries the pending delete with dontFix set, so the
        // retry cannot start another request; otherwise a result with code 12 drops the pending
        // item.
        if (StorageUtils.onAccessResult(requestCode, data)) {
            PageItem o = pendingItem;
            if (o != null) removeItem(o,true);
        }else if (requestCode == 12) {
            if (pendingItem != null) {
                pendingItem = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The load subscription and any queued hide message are cut off here so neither reaches
        // the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(ImagePageActivity.this);
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getStatusBarColor() {
        return -1;
    }

    @Override
    public int getNavigationBarColor() {
        return -1610612736;
    }

    @Override
    public boolean useLightNavigationBar() {
        return false;
    }

    @Override
    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public boolean useToolbar() {
        return false;
    }
}
