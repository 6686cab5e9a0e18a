/*
 * Runs the floating main menu as a horizontal pager of page windows chosen from PageStore.
 * createContentView inflates the root, builds the pages, opens on the page with id 2 when
 * guideWindow was built, and applies the background; PageChangeListener then moves onHide and
 * onShow between pages and keeps currentPage. Messages on the main-looper handler drive the
 * first-use guides, which fake-drag the pager to peek at a neighbouring page. dismissAnimated
 * fades and shrinks the root, tells every page and the dismiss listener, then runs an optional
 * action; hideImmediately removes the window with no animation.
 */
package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;
import com.briviren.lib.common.viewpager.MyViewPager;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.widget.MenuLayout;

import app.action.ActionHelper;
import app.popup.BasePopup;
import app.chooser.FloatDotManager;
import app.chooser.FloatDotManager.MenuDismissHandler;
import app.chooser.MenuItem2;
import app.chooser.MenuView;
import app.chooser.TouchSettings;
import app.lifecycle.WeakCallbackHandler;
import app.model.ValueHolder;
import app.page.PageItem;
import app.page.PageStore;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.galtalix.GaltaLixPage;
import app.music.ui.MusicSettings;
import app.music.ui.MusicWindow;
import app.lifecycle.PrefsStore;
import app.anim.Interpolators;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.ui.pager.BasePagerAdapter;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("all")
public class MenuPanel extends BasePopup implements MenuView, Handler.Callback {
    /**
     * Null until createContentView runs; animatePeek, setPagerScrollable and dismissAnimated check
     * for that, setPage does not.
     */
    public MyViewPager pager;
    public Drawable background;
    /**
     * Static, so every MenuPanel shares it; the first message 1 handled in the process skips the
     * scroll guide window and clears it.
     */
    public static boolean firstLaunch = true;
    /**
     * Must be a MenuDismissHandler; every use site casts it to one.
     */
    public DismissListener dismissListener;
    public KeyLinearLayout rootLayout;
    public int screenWidth;
    /**
     * Main-looper handler built with this panel as its callback; GuideCancelCallback removes
     * pending message 512 from it.
     */
    public Handler messageHandler;
    /**
     * Drawable alpha from TouchSettings, in the 0 to 255 range Drawable.setAlpha takes; read
     * before applyBackground, which applies it at once or in BackgroundLoadCallback.
     */
    public int alpha;
    /**
     * Pager index of the shown page; PageChangeListener reads it as the page being left before
     * storing the new index.
     */
    public int currentPage = 0;
    /**
     * Reused for every outside-touch test, so an ACTION_DOWN allocates no new Rect.
     */
    public Rect touchArea = new Rect();
    public PanelPagerAdapter pagerAdapter;
    public FloatManager guideWindow;
    public int edgePadding;
    public int edgeGap;
    /**
     * Dismiss animation length in milliseconds.
     */
    public int animDuration = 250;

    public Animator showAnimator;
    /**
     * The dismiss animator; while it runs, further dismissAnimated calls return at once.
     */
    public Animator runningAnimator;

    /**
     * Reason code handed to the dismiss listener and used to pick the dot manager's reaction; set
     * back to 0 after each dismiss.
     */
    public int dismissReason = 0;
    public Object menuExtra;

    public MenuPanel(Context context, DismissListener l) {
        super(context);
        this.dismissListener = l;
        screenWidth = ScreenUtils.getMaxScreenSize(context);
        edgePadding = edgeGap = DensityUtils.dpToPxInt(0);
        messageHandler = new WeakCallbackHandler<>(this, Looper.getMainLooper());
    }

    /**
     * Drags the pager part way toward page itemId to show that it exists. scale is a fraction of
     * the pager width: on a 1000 px pager, scale 0.4 drags 400 px. The sign of offset sends the
     * drag toward the target's side of page id 2; an id not found gives index -1, which counts as
     * left of it.
     */
    public final void animatePeek(final int itemId, final float scale) {
        if (pager == null) {
            return;
        }
        final int curIdx = indexOfItem(2);
        final int peekIdx = indexOfItem(itemId);
        final float offset = peekIdx < curIdx ? -scale : scale;
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                ValueAnimator a = ValueAnimator.ofFloat(0, Math.round(pager.getWidth() * offset));
                a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    // fakeDragBy takes a step, not a position, so each frame passes the change
                    // since the last one: values 0, 120, 250 give steps -120 then -130.
                    private float lastValue = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fv = (Float) animation.getAnimatedValue();
                        float inc = lastValue - fv;
                        // fakeDragBy throws when no fake drag is in progress, for example after
                        // dismissAnimated or a page change ended it; the step is then dropped and
                        // the peek stops moving.
                        try {
                            pager.fakeDragBy(inc);
                        } catch (Exception e) {
                        }
                        lastValue = fv;
                    }
                });
                a.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            pager.endFakeDrag();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (!pager.isFakeDragging())
                            pager.beginFakeDrag();
                    }
                });
                a.setDuration(600);
                a.setInterpolator(Interpolators.SMOOTH);
                a.start();
                pager.beginFakeDrag();
            }
        };
        // Posted on the pager's queue with a 50 ms delay; the pager width is read only when the
        // action runs.
        pager.postDelayed(action, 50);
    }

    /**
     * Linear search by windowType, first match wins; -1 when the pages are not built yet or none
     * has that id.
     */
    public final int indexOfItem(int id) {
        List<BaseWindow> items = getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (id == items.get(i).windowType) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the adapter's own list, or null before the adapter exists.
     */
    public final List<BaseWindow> getItems() {
        return pagerAdapter == null ? null : pagerAdapter.items;
    }

    /**
     * Makes one window per enabled PageItem, in PageStore order, skipping ids for which createItem
     * returns null.
     */
    public final List<BaseWindow> buildItems() {
        List<PageItem> data = PageStore.getItems();
        List<BaseWindow> items = new ArrayList<>(data.size());
        for (PageItem pi : data) {
            BaseWindow item;
            // Built once per page: a second createItem would build and register a second window.
            if (pi.enabled && (item = createItem(pi.id)) != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Id 2 builds a FloatManager and stores it in guideWindow as a side effect; id 3 builds a
     * MusicWindow only while the music feature is on; id 1 builds a GaltaLixPage; any other id
     * gives null.
     */
    public final BaseWindow createItem(int id) {
        BaseWindow item = null;
        switch (id) {
            case 2:
                guideWindow = new FloatManager(context, new GuideCancelCallback(MenuPanel.this));
                item = guideWindow;
                break;

            case 3:
                if (MusicSettings.isFeatureEnabled()) {
                    item = new MusicWindow(context);
                }
                break;

            case 1:
                item = new GaltaLixPage(context);
                break;
        }
        return item;
    }

    /**
     * Adapter over the shared window list; each page object is the window's own view, so
     * isViewFromObject compares identity.
     */
    public class PanelPagerAdapter extends BasePagerAdapter {
        public List<BaseWindow> items;

        public PanelPagerAdapter(List<BaseWindow> winStore) {
            this.items = winStore;
        }

        @Override
        public int getCount() {
            return AppUtils.sizeOf(items);
        }

        public BaseWindow getItem(int position) {
            BaseWindow win = null;
            // Out-of-range positions such as -1 give null instead of throwing; the callers here
            // all check for null.
            if (position >= 0 && position < getCount()) {
                win = items.get(position);
            }
            return win;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                BaseWindow itemWin = getItem(position);
                container.removeView((View) object);
                if (itemWin != null) {
                    itemWin.onDestroyView();
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      int position) {
            BaseWindow win = getItem(position);
            if (win != null) {
                View view = win.getView();
                container.addView(view);
                win.onViewAdded();
                return view;
            }
            // With no window at that position the empty string becomes the page object;
            // isViewFromObject never matches it to a view and destroyItem skips it because it is
            // not a View.
            return "";
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is the value of PagerAdapter.POSITION_NONE, so after a data change every page
            // reports itself gone and is rebuilt from the new list.
            return -2;
        }
    }

    /**
     * Removes the window with no animation, gives each page onRemoved, and tells the dismiss
     * listener even when removal throws or the root has no parent.
     */
    public void hideImmediately() {
        if (isShowing()) {
            if (rootLayout.getParent() != null) {
                try {
                    windowManager.removeViewImmediate(rootLayout);
                    if (dismissCallback != null) {
                        setShowing(false);
                    }
                    if (getItems() != null) {
                        for (BaseWindow swin : getItems()) {
                            swin.onRemoved();
                        }
                    }
                } catch (Throwable e) {
                    AppUtils.logErrorWithCaller("", e);
                }
            }
            if (dismissListener != null) {
                ((MenuDismissHandler) dismissListener).onMenuDismissed(dismissReason, menuExtra);
            }
            dismissReason = 0;
        }
    }

    /**
     * For the custom style, loads the file cus_menu_bg from the app files dir into the root, and
     * the alpha is applied when BackgroundLoadCallback runs; any other resource is set and given
     * the alpha at once. rootLayout and alpha must be set first.
     */
    public void applyBackground(int resId) {
        if (resId == R.drawable.bg_cus_style) {
            File file = new File(context.getFilesDir(),
                    "cus_menu_bg");
            Uri uri = Uri.fromFile(file);
            ActionHelper.loadBlurImage(context, rootLayout, uri, new BackgroundLoadCallback(this));
        } else {
            rootLayout.setBackgroundResource(
                    resId);
            background = rootLayout.getBackground();
            background.setAlpha(alpha);
        }
    }

    /**
     * A panel that is showing takes touches; dismissAnimated makes it untouchable at its end.
     */
    public void setShowing(boolean showing) {
        setFocusable(showing);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Builds the pages again from PageStore and moves to page.
     */
    public void setPage(int page) {
        // pager must be non-null here, so setPage may only be called after createContentView.
        setItems(buildItems());
        pager.setCurrentItem(page, false);
    }

    public void setPagerScrollable(boolean scrollable) {
        if (pager != null) {
            pager.setScrollable(scrollable);
        }
    }

    /**
     * The centred layout also resets x and y to 0; the top-centre layout keeps the current
     * offsets. updateLayout applies the result.
     */
    public void setLayoutMode(boolean floatLayout) {
        if (floatLayout) {
            setGravityAndUpdate(Gravity.CENTER, false);
            setXAndUpdate(0, false);
            setYAndUpdate(0, false);
        } else {
            setGravityAndUpdate(Gravity.CENTER_HORIZONTAL | Gravity.TOP, false);
        }
        updateLayout();


    }

    /**
     * guideWindow is only created while the items are built, and stays null while the main menu
     * page is switched off.
     */
    public void updateMenuItems(List<MenuItem2> items) {
        // The new list replaces the sub window's items and its views are rebuilt from it; nothing
        // happens without a menu sub window.
        MenuSubWindow subWindow = guideWindow == null ? null : guideWindow.menuWindow;
        if (subWindow != null) {
            subWindow.items = items;
            MenuLayout menuLayout = subWindow.menuLayout;
            menuLayout.removeAllViews();
            MenuLayout.reloadViews(menuLayout);
        }
    }

    // Shows the scroll and smart launch guides while the guide page is current
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Peeks only while guideWindow's page is current and no content window is open on it.
            // The scroll guide toward page 3 goes ahead of the smart launch guide toward page 1,
            // and only the scroll flag is written here; PageChangeListener sets the smart launch
            // flag when that page is reached.
            case 512: {
                boolean guideWinAtMiddle = indexOfItem(2) == currentPage;
                if (guideWinAtMiddle && guideWindow != null && !guideWindow.hasContentWindow()) {
                    guideWinAtMiddle = true;
                } else {
                    guideWinAtMiddle = false;
                }
                if (guideWinAtMiddle) {
                    boolean scrollGuideNotShow = !PrefsStore.getBooleanPref("scroll_guide_showed", false)
                            && PageStore.isEnabled(3);
                    if (scrollGuideNotShow) {
                        // On a 1000 px pager this drags 400 px, while the smart launch peek below
                        // drags the full 1000 px.
                        animatePeek(3, 0.4f);
                        AppSettings.putBooleanSetting("scroll_guide_showed", true);
                    } else {
                        boolean sml = !PrefsStore.getBooleanPref("smart_launch_guide_showed", false)
                                && PageStore.isEnabled(1);
                        if (sml) {
                            animatePeek(1, 1.0f);
                        }
                    }
                }
                break;
            }

            // Adds a ScrollGuideWindow to guideWindow at most once per 30 s: last shown at t=100
            // s, a message at t=120 s is skipped (20 s ago) and one at t=131 s goes ahead (31 s
            // ago).
            case 1: {
                if (!firstLaunch && !PrefsStore.getBooleanPref("scroll_guide_showed", false)) {
                    if (MusicSettings.isFeatureEnabled()) {
                        long lastGuideMillis = AppSettings.getLongSetting("last_guide_win_show", 0);
                        boolean recentGuide = System.currentTimeMillis() - lastGuideMillis
                                < TimeUnit.SECONDS.toMillis(30);
                        if (!recentGuide && guideWindow != null && !guideWindow.hasContentWindow()) {
                            ScrollGuideWindow sgw = new ScrollGuideWindow(context);
                            if (guideWindow != null) {
                                guideWindow.addWindow(sgw);
                            }
                            AppSettings.putLongSetting("last_guide_win_show", System.currentTimeMillis());
                        }
                    }
                }
                firstLaunch = false;
                break;
            }
        }
        // Every message, known or not, is reported as handled.
        return true;
    }

    /**
     * On a ringer mode change, passes the new mode, or -1 when the extra is missing, to
     * refreshSilentMenuItem2.
     */
    public BroadcastReceiver ringerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.media.RINGER_MODE_CHANGED".equals(action)) {
                int i = intent.getIntExtra("android.media.EXTRA_RINGER_MODE", -1);
                refreshSilentMenuItem2(i);
            }
        }
    };

    /**
     * Silent and vibrate both get the cancel-mute icon and title, normal gets the mute ones; any
     * other mode, such as -1, leaves the item as it was but still posts it on EventBus.
     */
    private void refreshSilentMenuItem2(int ringerMode) {
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                MenuItem2.SILENT_ITEM.iconRes = R.drawable.menu_no_silent;
                MenuItem2.SILENT_ITEM.titleRes = R.string.cancel_mute;
                break;

            case AudioManager.RINGER_MODE_NORMAL:
                MenuItem2.SILENT_ITEM.iconRes = R.drawable.menu_silent;
                MenuItem2.SILENT_ITEM.titleRes = R.string.menu_silent;
                break;
        }
        EventBus.getDefault().post(new ValueHolder(MenuItem2.SILENT_ITEM));
    }

    /**
     * Order matters: the pager must exist before setItems, and the items before indexOfItem.
     * PageChangeListener is attached after setCurrentItem, so the opening page's onShow is called
     * by hand here.
     */
    @Override
    public View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        rootLayout = (KeyLinearLayout) inflater.inflate(R.layout.win_main, null);
        rootLayout.setFocusableInTouchMode(true);

        rootLayout.setOnTouchListener(outsideTouchListener);
        rootLayout.setKeyEventCallback(new BackKeyListener(MenuPanel.this));
        pager = (MyViewPager) rootLayout.findViewById(R.id.pager);
        setItems(buildItems());
        if (guideWindow != null) {
            int idx = indexOfItem(2);
            // Falls back to the first page when no page has id 2.
            if (idx == -1) {
                idx = 0;
            }
            currentPage = idx;
        }
        pager.setCurrentItem(currentPage, false);
        pager.setOnPageChangeListener(new PageChangeListener(MenuPanel.this));
        BaseWindow currentItem = (pagerAdapter == null ? null : pagerAdapter.getItem(currentPage));
        if (currentItem != null) {
            currentItem.onShow();
        }
        alpha = TouchSettings.getMenuBgAlpha();
        applyBackground(TouchSettings.getMenuStyleRes());
        return rootLayout;
    }

    /**
     * A down outside the root's visible rect closes the menu. Coordinates are rounded to the
     * nearest pixel, so 10.6 becomes 11. Returning true consumes every touch on the root.
     */
    public View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int vx = (int) (event.getX() + .5f);
                int vy = (int) (event.getY() + .5f);
                rootLayout.getGlobalVisibleRect(touchArea);
                if (!touchArea.contains(vx, vy)) {
                    MenuPanel.this.dismissAnimated(null);
                }
            }
            return true;
        }
    };

    @Override
    public void dismiss() {
        dismissAnimated(null);
    }

    public void dismissAndRun(Runnable action) {
        dismissAnimated(action);
    }

    /**
     * Ends any fake drag first, so a running peek stops feeding steps into the pager. Returns
     * while a dismiss animation runs and does nothing when not showing. At the end the root is
     * hidden, each page gets onDismiss, the panel stops taking focus, the listener is told, the
     * reason is reset, and dismissAction runs last.
     */
    public void dismissAnimated(final Runnable dismissAction) {
        if (pager != null && pager.isFakeDragging()) {
            try {
                pager.endFakeDrag();
            } catch (Throwable e) {

            }
        }
        if (runningAnimator != null && runningAnimator.isRunning()) {
            return;
        }
        if (isShowing()) {
            PropertyValuesHolder x = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.6f);
            PropertyValuesHolder y = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.6f);
            // With a single value, alpha animates from the view's current alpha down to 0, while
            // scale shrinks from 1.0 to 0.6.
            PropertyValuesHolder a = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootLayout, a, x, y);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootLayout.setVisibility(View.INVISIBLE);
                    if (getItems() != null) {
                        for (BaseWindow swin : getItems()) {
                            swin.onDismiss();
                        }
                    }
                    setFocusable(false);
                    if (dismissListener != null) {
                        MenuDismissHandler dismissCallback =
                                (MenuDismissHandler) dismissListener;
                        dismissCallback.onMenuDismissed(dismissReason, menuExtra);
                    }
                    dismissReason = 0;
                    if (dismissAction != null) {
                        dismissAction.run();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {

                }
            });
            animator.setInterpolator(Interpolators.SMOOTH);
            animator.setDuration(animDuration);
            // Let the dot controller react before the panel fades out
            if (dismissListener != null) {
                int dr = dismissReason;
                Object extra = menuExtra;
                FloatDotManager dotManager = ((MenuDismissHandler) dismissListener).dotManager;
                AppUtils.logWithCaller("handleMenuDismissStart");
                // Reason 3 leaves the dot manager alone; reason 2 prepares it only while no screen
                // recording is running; any other reason prepares it and passes the reason, 6 and
                // the extra to handleAction.
                if (dr != 2) {
                    if (dr != 3) {
                        dotManager.prepareDismiss();
                        AppUtils.handleAction(dr, 6, extra);
                    }
                } else if (!ScreenRecorder.Holder.instance.recording) {
                    dotManager.prepareDismiss();
                }
            }
            // Kept so that a second call during the fade returns early at the isRunning check.
            runningAnimator = animator;
            runningAnimator.start();
        }
    }

    @Override
    public boolean shouldHandleKeys() {
        return true;
    }

    @Override
    public boolean shouldDismissOnTouchOutside() {
        return true;
    }

    /**
     * Width and height both come from main_panel, so the window is square.
     */
    @Override
    public int getWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.main_panel);
    }

    @Override
    public int getHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.main_panel);
    }

    @Override
    public int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    /**
     * The first call creates the adapter and attaches it to the pager; later calls swap the list
     * and notify observers, so every page is rebuilt.
     */
    public final void setItems(List<BaseWindow> items) {
        if (pagerAdapter == null) {
            pagerAdapter = new PanelPagerAdapter(items);
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.items = items;
            pagerAdapter.dataSetObservable.notifyChanged();
        }
    }

    /**
     * Has no members; implementations are cast to MenuDismissHandler where they are used.
     */
    public interface DismissListener {
    }
}
