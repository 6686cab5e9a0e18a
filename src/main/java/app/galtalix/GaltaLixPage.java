/*
 * Shows a three-column grid of up to nine app icons inside a floating menu window, and a guide
 * that asks for usage access when it is missing. refreshApps builds the package list on an io
 * thread and then hands it to updateAdapter on the main thread. In mode 1 the list comes from
 * usage statistics; in any other mode it comes from the saved comma-separated list or the default
 * packages. Tapping an empty slot opens the app chooser. The AppEntry event that comes back writes
 * the chosen package into that slot and saves the whole list. onStart2 registers the preference
 * listener and EventBus, and onInit removes them; resume, start and show keep the guide and its
 * pulse animation in step with the mode and the permission.
 */
package app.galtalix;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.hover.AppChooseActivity;

import app.action.ActionHelper;
import app.chooser.AppEntry;
import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.BaseWindow;
import app.tortemex.menu.MenuPanel;
import app.lifecycle.PrefsStore;
import app.anim.Interpolators;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.util.system.CollectionUtils;
import app.ui.display.IntentUtils;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GaltaLixPage extends BaseWindow {
    public GaltaLixPage(Context context) {
        super(context, 1);
    }

    /**
     * Set once in createView and reused; the other view fields stay null until then, which is why
     * the methods below null-check them before use.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public View loadingView;
    public View guideView;
    /**
     * The pending load, if any; refreshApps reads it to avoid running two loads at once.
     */
    public Disposable loadDisposable;
    /**
     * Created only together with guideView, so it is null whenever the guide has never been
     * inflated.
     */
    public ObjectAnimator guideAnimator;
    public AppAdapter adapter;
    /**
     * A mode change can both show or hide the guide and change where the packages come from, so it
     * does both; a change to the manual list only needs a reload.
     */
    public PrefsStore.PrefListener prefListener = new PrefsStore.PrefListener() {
        @Override
        public void onChanged(String s, Object o) {
            if ("smart_launch_mode".equals(s)) {
                updateGuideVisibility();
                refreshApps();
            } else if ("smart_manual_pkgs".equals(s)) {
                refreshApps();
            }
        }
    };

    @Override
    public View createView() {
        // The layout is inflated once; later calls return the same root.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.smart_launch, null);
            loadingView = rootView.findViewById(R.id.loading);
            recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
            // Three columns, so nine packages fill a 3x3 grid.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Runs after inflation because the guide is inflated from a stub inside rootView.
            updateGuideVisibility();
        }
        return rootView;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Undoes the registration made in onStart2, so the page stops reacting to preference
        // changes and app-choice events from here on.
        PrefsStore.removeListener(prefListener);
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The pulse only runs while the page is shown; onShow starts it again.
        stopGuideAnimation();
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Reloads first, then starts listening, so later preference changes and chosen apps also
        // trigger reloads.
        refreshApps();
        PrefsStore.addListener(prefListener);
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        startGuideAnimation();
        ActionHelper.trackEvent("galtaLixPageShow", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopGuideAnimation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppChooseEvent(AppEntry appEntry) {
        if (adapter != null) {
            int position = appEntry.labelResId;
            List<ListItem> items = adapter.items;
            ArrayList<String> app_list;
            // Copies the current grid as strings, turning null values into "" so empty slots keep
            // their place. For example, grid [a, null, c] with slot 1 and package b is saved as
            // [a, b, c].
            if (items != null && !items.isEmpty()) {
                app_list = new ArrayList<>(adapter.items.size());
                for (ListItem item : adapter.items) {
                    if (item.value != null) {
                        app_list.add(item.value.toString());
                    } else {
                        app_list.add("");
                    }
                }
            } else {
                app_list = null;
            }
            // A slot index below zero or past the end of the current list is dropped without
            // saving.
            if (position < 0 || position >= CollectionUtils.sizeOf(app_list)) {
                return;
            }
            app_list.set(position, appEntry.packageName);
            // Saves the whole list, blanks included, so the other slots keep their positions.
            GaltaLixPrefs.savePackages(app_list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Usage access may have been granted in system settings while the page was away, so the
        // guide is checked again and the list reloaded.
        updateGuideVisibility();
        refreshApps();
    }

    /**
     * Loads the package list and swaps in a new adapter. While loadDisposable exists and isDisposed()
     * is false, further calls from onResume, onStart2 or the listener return without starting a
     * second load.
     */
    public final void refreshApps() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        // Without a list view there is nowhere to show the result, so no load is started and
        // loadDisposable stays as it was.
        if (recyclerView == null) {
            return;
        }
        // The spinner appears only when nothing is on screen yet; a reload over a filled grid
        // keeps the old icons until the new adapter arrives.
        if (adapter == null || adapter.getItemCount() == 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        loadDisposable = Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                // Mode 1 picks apps by usage time; every other mode falls through to the saved or
                // default list below.
                if (GaltaLixPrefs.getMode() == 1) {
                    // most used apps of the last day, or of the last week when the day has none
                    Context context = GaltaLixPage.this.context;
                    UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                    if (usageStatsManager != null) {
                        long now = System.currentTimeMillis();
                        Map<String, UsageStats> statsMap = usageStatsManager.queryAndAggregateUsageStats(now
                                - TimeUnit.DAYS.toMillis(1L), now);
                        // A null or empty one-day result triggers a second query over seven days.
                        if (statsMap == null || statsMap.isEmpty()) {
                            statsMap = usageStatsManager.queryAndAggregateUsageStats(now
                                    - TimeUnit.DAYS.toMillis(7L), now);
                        }
                        if (statsMap != null && !statsMap.isEmpty()) {
                            List<UsageStats> sorted = new ArrayList<>(statsMap.values());
                            // Longest use comes first (see UsageTimeComparator), so taking entries
                            // from the front gives the most-used apps.
                            Collections.sort(sorted, new UsageTimeComparator());
                            List<String> result = new ArrayList<>(Math.min(9, sorted.size()));
                            String homePackage = null;
                            PackageManager packageManager = context.getPackageManager();
                            if (packageManager != null) {
                                // Resolves the current home app so it can be left out of the
                                // results.
                                Intent intent = new Intent("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.HOME");
                                ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                if (info != null) {
                                    ActivityInfo activityInfo = info.activityInfo;
                                    if (activityInfo != null) {
                                        homePackage = activityInfo.packageName;
                                    }
                                }
                            }
                            String selfPackage = context.getPackageName();
                            for (int i = 0; i < sorted.size(); i++) {
                                UsageStats stats = sorted.get(i);
                                if (stats != null && stats.getPackageName() != null) {
                                    String pkgName = stats.getPackageName();
                                    // skip the launcher and this app itself
                                    if (!TextUtils.equals(pkgName, homePackage)
                                            && !TextUtils.equals(pkgName, selfPackage)
                                            && AppUtils.canLaunchApp(context, pkgName)) {
                                        result.add(stats.getPackageName());
                                        // Stops at nine. For example, with 20 sorted packages
                                        // where the launcher is second, the result is the first,
                                        // third, fourth and so on up to nine entries.
                                        if (result.size() == 9) {
                                            return result;
                                        }
                                    }
                                }
                            }
                            return result;
                        }
                    }
                    // Reached when the service is unavailable or both time windows are empty;
                    // updateAdapter then receives null.
                    return null;
                }
                String saved = PrefsStore.getString("smart_manual_pkgs", null);
                if (saved != null) {
                    // Stored as "pkg1,pkg2,...". For example, "a,b" becomes a, b and seven ""
                    // slots. A stored list with nine or more entries gets no padding, because the
                    // loop runs zero times. A value such as "," splits to no elements and falls
                    // through to the defaults.
                    String[] pkgs = saved.split(",");
                    List<String> result = new ArrayList<>(9);
                    if (pkgs.length > 0) {
                        result.addAll(Arrays.asList(pkgs));
                        // empty slots up to nine
                        int padding = 9 - pkgs.length;
                        for (int i = 0; i < padding; i++) {
                            result.add("");
                        }
                        return result;
                    }
                }
                return GaltaLixPrefs.DEFAULT_PACKAGES;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> list) throws Exception {
                GaltaLixPage.updateAdapter(GaltaLixPage.this, list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                GaltaLixPage.updateAdapter(GaltaLixPage.this, null);
            }
        });
    }

    /**
     * Runs when a load finishes. It hides the spinner and installs a brand-new adapter each time
     * instead of updating the old one. By the time these Single callbacks run, loadDisposable
     * already reports disposed, so the next refreshApps call can start a new load.
     */
    public static void updateAdapter(GaltaLixPage page, List<String> data) {
        if (page.loadingView != null) {
            page.loadingView.setVisibility(View.GONE);
        }
        if (page.recyclerView != null) {
            List<ListItem> list = ListItem.wrapCollection(data);
            page.adapter = page.new AppAdapter(list);
            page.adapter.clickEnabled = true;
            page.recyclerView.setAdapter(page.adapter);
        }
    }

    /*==================================================
     * Guide
     *==================================================*/
    public final void startGuideAnimation() {
        // The pulse is started only when the guide is visible and the pulse is not already
        // running, so calling this twice does not restart it.
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            if (guideAnimator != null && !guideAnimator.isRunning()) {
                guideAnimator.start();
            }
        }
    }

    public final void stopGuideAnimation() {
        if (guideAnimator != null && guideAnimator.isRunning()) {
            guideAnimator.cancel();
        }
    }

    public final void updateGuideVisibility() {
        // In mode 2 the guide is always hidden, whether or not usage access has been granted.
        if (GaltaLixPrefs.getMode() == 2) {
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
                stopGuideAnimation();
            }
            return;
        }
        if (!AppUtils.hasUsageStatsPermission(context)) {
            if (rootView != null) {
                // The stub can only be inflated once, so the guide and its animator are built only
                // while guideView is still null.
                if (guideView == null) {
                    ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_guide);
                    guideView = stub.inflate();

                    View settings = guideView.findViewById(R.id.settings);
                    settings.setOnClickListener(new SettingsClickListener(this));

                    View grantNow = guideView.findViewById(R.id.grant_now);
                    grantNow.setOnClickListener(new GrantClickListener(this));
                    // Scales the grant button 1 to 1.1 and back over 1500 ms, repeated 9999999
                    // times, so it pulses until cancelled.
                    guideAnimator = ObjectAnimator.ofPropertyValuesHolder(grantNow,
                            PropertyValuesHolder.ofFloat(View.SCALE_X, 1, 1.1f, 1),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1, 1.1f, 1));
                    guideAnimator.setRepeatCount(9999999);
                    guideAnimator.setInterpolator(Interpolators.PULSE);
                    guideAnimator.setDuration(1500);
                }

                startGuideAnimation();

                // The show event is recorded only when the guide changes to visible, not on every
                // resume while it stays up.
                if (guideView.getVisibility() != View.VISIBLE) {
                    guideView.setVisibility(View.VISIBLE);
                    ActionHelper.trackEvent("galtaLixGuideShow", null);
                }
            }
        } else {
            // Usage access has been granted: the guide is hidden if it exists and the pulse stops.
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
                stopGuideAnimation();
            }
        }
    }

    public static class IconViewHolder extends BaseViewHolder {
        public ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(android.R.id.icon);
        }

        @Override
        public void bind(Object data, int pos) {
            String pkgName = (String) data;
            setData(pkgName);
            if (TextUtils.isEmpty(pkgName)) {
                iconView.setImageResource(R.drawable.dash_add_fav);
            } else {
                Glide.with(getContext())
                        .load("appicon://" + pkgName)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iconView);
            }
        }
    }

    /**
     * An inner class, so it can reach the page's context. Items compare by their package string.
     */
    public class AppAdapter extends BaseRecyclerAdapter {

        public LayoutInflater inflater;

        public AppAdapter(List<ListItem> items) {
            super(items);
            inflater = LayoutInflater.from(GaltaLixPage.this.context);
        }

        @Override
        public boolean usesDiffer() {
            return true;
        }

        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            // Null-safe equality on the package values, so two blank or two null slots also count
            // as the same item.
            return (oldItem.value == newItem.value) || (oldItem.value != null && oldItem.value.equals(newItem.value));
        }

        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            // Items with the same package are never redrawn because their content differs.
            return true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IconViewHolder(inflater.inflate(R.layout.item_smart_launcher, parent, false));
        }

        @Override
        public void onItemClick(View view, int position, Object data) {
            // An empty slot opens the app chooser for this position; any other slot launches its
            // package. In both cases the action runs only after the floating menu has been
            // dismissed, and nothing happens when the manager has no menu view.
            if(data == null || TextUtils.isEmpty(data.toString())){
                FloatDotManager manager = FloatDotManager.Holder.INSTANCE;
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        AppChooseActivity.launchForPosition(GaltaLixPage.this.context, position);
                    }
                };
                MenuView menuView = manager.menuView;
                if (menuView != null) {
                    ((MenuPanel) menuView).dismissAnimated(action);
                }
            }else{
                FloatDotManager manager = FloatDotManager.Holder.INSTANCE;
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        IntentUtils.launchPackage(view.getContext(), data.toString());
                    }
                };
                MenuView menuView = manager.menuView;
                if (menuView != null) {
                    ((MenuPanel) menuView).dismissAnimated(action);
                }
            }
        }

        @Override
        public void onItemLongClick(final View view,final int position, Object data) {
            // Long-press reassignment of a filled slot is available only in mode 2.
            if (GaltaLixPrefs.getMode() == 2) {
                FloatDotManager manager = FloatDotManager.Holder.INSTANCE;
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        AppChooseActivity.launchForPosition(GaltaLixPage.this.context, position);
                    }
                };
                MenuView menuView = manager.menuView;
                if (menuView != null) {
                    ((MenuPanel) menuView).dismissAnimated(action);
                }
            }
        }
    }
}
