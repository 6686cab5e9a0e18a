/*
 * Lets the user pick an app activity from a four-column grid of ResolveInfo items. onCreate starts
 * loading the list on an IO thread with AppListLoader, and showApps puts the data into the grid.
 * Typing in the search box calls filterApps. filterApps starts a FilterThread that matches labels
 * against the query and posts the matches back to the grid. Each new query cancels the previous
 * thread. Labels go in a static cache shared by the filter thread and the view holders. A tap
 * either returns package and class as the activity result, or posts an AppEntry on EventBus,
 * depending on the "from" launch mode.
 */
package com.briviren.torderia.hover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lifecycle.AppContextProvider;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.lifecycle.SettingsBaseActivity;
import app.chooser.AppEntry;
import app.chooser.AppLabelLoader;
import app.chooser.AppListErrorConsumer;
import app.chooser.AppListLoadedConsumer;
import app.chooser.AppListLoader;
import app.chooser.AppListRunnable;
import app.chooser.ErrorConsumer;
import app.chooser.IgnoreResultConsumer;
import app.chooser.SpacingDecoration;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import com.briviren.torderia.cn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class AppChooseActivity extends SettingsBaseActivity {
    @BindView(android.R.id.list)
    public RecyclerView mAppGrid;
    @BindView(R.id.loading)
    public View mLoadingView;
    /**
     * Handle for the app-list load. onCreate starts a new load only when none is active, and
     * onDestroy disposes it.
     */
    public Disposable loadSubscription;
    /**
     * Handle for the work started by resolveLabels, kept so onDestroy can dispose it.
     */
    public Disposable filterSubscription;
    public AppAdapter adapter;
    /**
     * Static cache of labels keyed "package/activityName". onCreate installs a ConcurrentHashMap
     * because FilterThread writes to it off the main thread while view holders use it on the main
     * thread.
     */
    public static Map<String, String> labelCache;
    /**
     * Full unfiltered list. FilterThread reads it, and an empty query puts it back into the
     * adapter.
     */
    public List<ListItem> apps;
    public FilterThread filterThread;
    /**
     * Launch mode from the "from" extra. 1 is the default and returns an activity result. 2, 3 and
     * 4 come from the launch helpers and post an AppEntry instead.
     */
    public int fromMode = 1;

    /**
     * Filters the list off the main thread. It holds the activity through a weak reference so a
     * running filter does not keep a destroyed activity alive. It checks cancelled on every item
     * so a newer query can stop it early.
     */
    public static class FilterThread extends Thread {
        public String query;
        public WeakReference<AppChooseActivity> activityRef;
        /**
         * Set from the main thread by filterApps and read in this thread's loop. volatile makes
         * the write visible here without locking.
         */
        public volatile boolean cancelled;

        public FilterThread(AppChooseActivity activity, String query) {
            this.activityRef = new WeakReference<>(activity);
            this.query = query;
        }

        @Override
        public void run() {
            AppChooseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            List<ListItem> apps = activity.apps;
            // Nothing loaded yet, so nothing is posted and the grid keeps what it shows.
            if (apps == null || apps.isEmpty()) {
                return;
            }

            ArrayList<ListItem> list = new ArrayList<>();
            for (ListItem pkgInfo : apps) {
                if (cancelled) {
                    return;
                }
                boolean pass = false;
                Object value = pkgInfo.value;
                // Items whose value is not a ResolveInfo never pass the filter.
                if (value instanceof ResolveInfo) {
                    ResolveInfo info = (ResolveInfo) value;
                    String label = null;
                    if (info.activityInfo != null) {
                        // Same "package/name" key as AppViewHolder.bind, so a label loaded by
                        // either one is reused by the other.
                        String key = info.activityInfo.packageName + "/" + info.activityInfo.name;
                        if (labelCache != null) {
                            label = labelCache.get(key);
                        }
                        // Cache miss: the label is loaded through the package manager and stored
                        // for later queries and for binding.
                        if (label == null) {
                            CharSequence charSequence = info.loadLabel(AppContextProvider.getAppContext().getPackageManager());
                            if (charSequence != null) {
                                label = charSequence.toString();
                                if (labelCache != null) {
                                    labelCache.put(key, label);
                                }
                            }
                        }
                    }
                    // The match is case-insensitive and by substring. For example, query "MAP"
                    // passes the label "Street Maps" because both are lowercased. An item with no
                    // activityInfo or no label never passes.
                    if (label != null) {
                        pass = label.toLowerCase().contains(query.toLowerCase());
                    }
                }

                if (pass) {
                    list.add(pkgInfo);
                }
            }
            // The reference is read again because the activity may have been destroyed during the
            // loop. A cancelled run posts nothing, so it cannot overwrite the result of a newer
            // query.
            activity = activityRef.get();
            if (!cancelled && activity != null) {
                // Posting through the grid's view runs AppListRunnable on the main thread, where
                // the adapter may be changed.
                activity.mAppGrid.post(new AppListRunnable(activity, list));
            }
        }
    }

    /**
     * Hides the loading view, shows the grid and wraps the raw data in ListItems. The first call
     * creates the adapter with clicks enabled and attaches it. Later calls only replace the
     * adapter's items, so the existing adapter and its settings are kept.
     */
    public static void showApps(AppChooseActivity activity, List data) {
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mAppGrid.setVisibility(View.VISIBLE);
        List<ListItem> items = ListItem.wrapCollection(data);
        if (activity.adapter == null) {
            AppAdapter adapter = activity.adapter = activity.new AppAdapter(items);
            adapter.clickEnabled = true;
            activity.mAppGrid.setAdapter(adapter);
        } else {
            activity.adapter.setItems(items);
        }
    }

    /**
     * Runs AppLabelLoader on an IO thread and observes on the main thread, with
     * IgnoreResultConsumer and ErrorConsumer as handlers. The handle goes in filterSubscription so
     * onDestroy can dispose it.
     */
    public static void resolveLabels(AppChooseActivity ac, List apps) {
        ac.filterSubscription = Single.fromCallable(new AppLabelLoader(ac, apps))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreResultConsumer(ac), new ErrorConsumer(ac));
    }

    /**
     * Called with the trimmed search text on every change. Any running filter is cancelled first,
     * so only the newest query can post results. For example, typing "ca" then "cam" cancels the
     * "ca" thread and starts one for "cam". An empty query restores the full list on the calling
     * thread without starting a thread.
     */
    public static void filterApps(AppChooseActivity activity, String query) {
        if (activity.filterThread != null) {
            activity.filterThread.cancelled = true;
        }
        if (query.isEmpty()) {
            // The adapter is still null until showApps has run once, so clearing the query before
            // the list loads does nothing.
            if (null != activity.adapter) {
                activity.adapter.setItems(activity.apps);
            }
        } else {
            activity.filterThread = new FilterThread(activity, query);
            activity.filterThread.start();
        }
    }

    /**
     * The launch helpers set fromMode to 3 here, 2 from main and 4 for a position. None of them
     * gives mode 1, so a tap posts an AppEntry rather than returning a result.
     */
    public static void launchFromSettings(Context from) {
        Intent intent = new Intent(from, AppChooseActivity.class);
        intent.putExtra("from", 3);
        IntentUtils.startIntent(from, intent);
    }

    public static void launchFromMain(Context from) {
        Intent intent = new Intent(from, AppChooseActivity.class);
        intent.putExtra("from", 2);
        IntentUtils.startIntent(from, intent);
    }

    public static void launchForPosition(Context from, int pos) {
        Intent intent = new Intent(from, AppChooseActivity.class);
        intent.putExtra("from", 4);
        // The position is copied into AppEntry.labelResId when an app is picked.
        intent.putExtra("pos", pos);
        IntentUtils.startIntent(from, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_app);
        // Read before binding. A plain launch without the extra gets mode 1.
        fromMode = getIntent().getIntExtra("from", 1);
        ButterKnife.bind(this);
        // A fresh map on each creation. Because the field is static, this replaces any map left by
        // an earlier instance.
        labelCache = new ConcurrentHashMap<>();
        mAppGrid.setLayoutManager(new GridLayoutManager(this, 4));
        // 10 dp converted to pixels for the spacing between grid cells.
        int decorSize = DensityUtils.dpToPxInt(10.0F);
        mAppGrid.addItemDecoration(new SpacingDecoration(this, decorSize));
        // Skips a new load while a previous subscription is still active, so two loads don't run
        // at once.
        if (loadSubscription == null || loadSubscription.isDisposed()) {
            loadSubscription = Single.fromCallable(new AppListLoader(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AppListLoadedConsumer(this), new AppListErrorConsumer(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_choose, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        if (searchItem != null) {
            ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Returning false leaves submit to the SearchView default; filtering already
                    // happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Because of trim, text that is only spaces counts as empty and restores the
                    // full list.
                    filterApps(AppChooseActivity.this, s.trim());
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        if (filterSubscription != null) {
            filterSubscription.dispose();
        }
        // Clears the static label cache so labels do not outlive the screen.
        if (labelCache != null) {
            labelCache.clear();
        }
    }

    /**
     * Inner class, so its click handler can read fromMode, call getIntent, set the result and
     * finish the activity.
     */
    public class AppAdapter extends BaseRecyclerAdapter {

        @Override
        public void onItemClick(View view, int position, Object value) {
            if (value instanceof ResolveInfo) {
                Intent data = new Intent();
                ResolveInfo info = (ResolveInfo) value;
                // Only a ResolveInfo with package and class names closes the screen. Any other tap
                // is ignored and the activity stays open.
                if (info.activityInfo != null && info.activityInfo.packageName != null && info.activityInfo.name != null) {
                    // Mode 1 hands package and class back to the caller as RESULT_OK.
                    if (fromMode == 1) {
                        data.putExtra("pkg", info.activityInfo.packageName);
                        data.putExtra("clz", info.activityInfo.name);
                        setResult(RESULT_OK, data);
                    } else {
                        // Other modes send the choice as an event. labelResId carries the "pos"
                        // extra (-1 if absent) and iconResId carries the mode. For example,
                        // launchForPosition(ctx, 2) yields labelResId 2 and iconResId 4.
                        AppEntry appEntry = new AppEntry();
                        if (getIntent() != null) {
                            appEntry.labelResId = getIntent().getIntExtra("pos", -1);
                        }
                        appEntry.iconResId = fromMode;
                        appEntry.packageName = info.activityInfo.packageName;
                        appEntry.className = info.activityInfo.name;
                        EventBus.getDefault().post(appEntry);
                    }
                    finish();
                }
            }
        }

        /**
         * Every pair counts as same content, so only areItemsTheSame tells items apart.
         */
        @Override
        public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
            return true;
        }

        /**
         * Identity uses activityInfo package/name, the same key used for labels.
         * Two items both lacking activityInfo compare equal. Non-ResolveInfo values never
         * match.
         */
        @Override
        public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
            Object value1 = oldItem.value;
            Object value2 = newItem.value;
            if (value1 instanceof ResolveInfo && value2 instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) value1;
                ResolveInfo newInfo = (ResolveInfo) value2;
                ActivityInfo activityInfo = info.activityInfo;
                ActivityInfo newActivityInfo = newInfo.activityInfo;
                String key = null;
                String newKey = null;
                ApplicationInfo applicationInfo = activityInfo == null ? null : activityInfo.applicationInfo;
                ApplicationInfo appInfo = newActivityInfo == null ? null : newActivityInfo.applicationInfo;
                if (activityInfo != null) {
                    key = activityInfo.packageName + '/' + activityInfo.name;
                }
                if (newActivityInfo != null) {
                    newKey = newActivityInfo.packageName + '/' + newActivityInfo.name;
                }
                return TextUtils.equals(key, newKey);
            }
            return false;
        }

        public AppAdapter(List<ListItem> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, so the RecyclerView adds the cell itself.
            View view = getLayoutInflater().inflate(R.layout.item_app_choose, parent, false);
            return new AppViewHolder(view);
        }
    }

    /**
     * Static holder that reads the activity's static labelCache directly to set titles.
     */
    public static class AppViewHolder extends BaseViewHolder {
        public ImageView iconView;
        public TextView titleView;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(android.R.id.icon);
            titleView = itemView.findViewById(android.R.id.title);
        }

        @Override
        public void bind(Object value, int pos) {
            ResolveInfo info = (ResolveInfo) value;
            setData(info);
            // A null value stops binding after setData, so no icon or label is loaded.
            if (info == null) {
                return;
            }
            // Glide takes the ResolveInfo itself as the model for loading the icon.
            Glide.with(getContext())
                    .load(info)
                    .into(iconView);
            if (info.activityInfo != null) {
                String key = info.activityInfo.packageName + "/" + info.activityInfo.name;
                if (labelCache != null) {
                    // A cache hit skips the package manager. On a miss the label is loaded, shown
                    // and cached so FilterThread can reuse it.
                    String label = labelCache.get(key);
                    if (label != null) {
                        titleView.setText(label);
                    } else {
                        CharSequence charSequence = info.loadLabel(getContext().getPackageManager());
                        if (charSequence != null) {
                            titleView.setText(charSequence);
                            labelCache.put(key, charSequence.toString());
                        }
                    }
                }
            }
        }
    }
}
