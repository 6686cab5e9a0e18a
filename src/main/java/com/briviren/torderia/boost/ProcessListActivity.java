/*
 * Shows the device's memory use and a checkable list of running apps, and lets the user pick which
 * ones the boost step should stop. onCreate reads total and available memory through
 * ActivityManager and fills the summary text. After 200 ms it hands the used percentage to an
 * animation runnable, and it starts a delayed background load of installed apps whose result
 * reaches ProcessListConsumer on the main thread. Rows are built by RunningAppAdapter and bound by
 * AppViewHolder, which share the activity's runningApps map: checking a row adds its package
 * there, and the button2 view is enabled only while that map is non-empty. The static labelCache
 * lives from onCreate to onDestroy, and onDestroy also disposes both background subscriptions.
 */
package com.briviren.torderia.boost;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.boost.widget.ShadowTextView;
import com.briviren.torderia.cn.R;
import com.bumptech.glide.Glide;

import app.lifecycle.SettingsBaseActivity;
import com.briviren.torderia.boost.model.RunningApp;
import app.boost.ui.ProcessListPercentUpdater;
import app.boost.ui.ProcessListAnimationRunnable;
import app.boost.ui.ProcessListEmptyConsumer;
import app.boost.ui.ProcessListErrorConsumer;
import app.boost.ui.AppLabelLoader;
import app.boost.ui.ProcessListConsumer;
import app.boost.ui.ProcessListErrorHandler;
import app.boost.ui.InstalledAppLoader;
import app.recycler.touch.BaseRecyclerAdapter;
import app.recycler.touch.BaseViewHolder;
import app.recycler.touch.ListItem;
import app.ads.loaders.FullScreenVideoLoader;
import app.ads.loaders.NativeAdLoader;
import app.settings.AppSettings;
import app.action.ActionHelper;
import app.ui.display.IntentUtils;
import app.ui.display.DensityUtils;
import app.util.AppUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ProcessListActivity extends SettingsBaseActivity {

    /**
     * Package name to app label, shared by every AppViewHolder; a ConcurrentHashMap is created in
     * onCreate, the field is set back to null in onDestroy, and bind skips all its work while it
     * is null.
     */
    public static Map<String, String> labelCache;
    @BindView(R.id.percent_title)
    public ShadowTextView mPercentView;
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.loading)
    public View mLoadingView;
    @BindView(R.id.app_num)
    public TextView mNumView;
    @BindView(R.id.mem_info)
    public TextView mMemInfoView;
    @BindView(R.id.top)
    public View mTopView;
    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;
    @BindView(R.id.btn_card)
    public CardView mBtnCard;
    @BindView(android.R.id.button2)
    public View mRealBoostBtn;
    @BindView(android.R.id.button1)
    public TextView mBoostBtn;

    public RunningAppAdapter adapter;
    /**
     * Apps the user has checked, keyed by package name; the same map instance is handed to every
     * AppViewHolder, which writes to it, and the boost click reads its values.
     */
    public Map<String, RunningApp> runningApps = new HashMap<>();
    /**
     * Subscription for the delayed installed-app load started in onCreate, disposed in onDestroy.
     */
    public Disposable timerTask;
    /**
     * Subscription for the label load started by loadRunningApps; replaced on each call and
     * disposed in onDestroy.
     */
    public Disposable loadTask;
    /**
     * Color from R.color.boost_init, read in onCreate and used as the toolbar background.
     */
    public int initColor;

    /**
     * Counts an integer from 0 up to percent over one second, speeding up as it goes, and every
     * frame goes to a ProcessListPercentUpdater built around the given activity; a percent of 0
     * gives an animator that stays at 0.
     */
    public static void animatePercent(ProcessListActivity activity, int percent) {
        ValueAnimator va = ValueAnimator.ofInt(0, percent);
        va.setInterpolator(new AccelerateInterpolator());
        va.setDuration(1000);
        va.addUpdateListener(new ProcessListPercentUpdater(activity));
        va.start();
    }

    /**
     * Runs AppLabelLoader for the given list on an IO thread and delivers its outcome on the main
     * thread to ProcessListEmptyConsumer, or to ProcessListErrorConsumer on failure; the
     * Disposable is kept in loadTask so onDestroy can cancel it.
     */
    public static void loadRunningApps(ProcessListActivity activity, List<RunningApp> result) {
        activity.loadTask = Single.fromCallable(new AppLabelLoader(activity, result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessListEmptyConsumer(activity), new ProcessListErrorConsumer(activity));
    }

    public static void launch(Context context) {
        IntentUtils.startIntent(context, new Intent(context, ProcessListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.act_boost_process_list);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set, and every view field used below depends on it.
        ButterKnife.bind(this);
        setActionBar(mToolBar);
        setActionBarDisplayOptions(12);
        initColor = getResources().getColor(R.color.boost_init);
        mToolBar.setBackgroundColor(initColor);
        // Opaque white title text on the boost_init background; zero elevation removes the toolbar
        // shadow.
        mToolBar.setTitleTextColor(0xffffffff);
        mToolBar.setElevation(0f);
        // A fresh cache on each creation; onDestroy clears it and sets the field to null.
        labelCache = new ConcurrentHashMap<>();
        // Stays disabled until AppViewHolder.onCheckedChanged sees at least one checked app.
        mRealBoostBtn.setEnabled(false);

        mPercentView.setScaleSize(0.33f);
        mPercentView.setMaxTextSize(DensityUtils.dpToPxInt(10.f));
        mPercentView.setExtra(getString(R.string.used));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.la_gallery_enter_list);
        mRecyclerView.setLayoutAnimation(layoutAnimationController);
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // mi stays null when the system service is missing, which skips the memory summary below.
        ActivityManager.MemoryInfo mi = null;
        if (am != null) {
            mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
        }
        if (mi != null) {
            long total = mi.totalMem;
            long free = mi.availMem;
            long use = total - free;
            // total > 0 avoids a division by zero, and use > 0 skips the summary when no used
            // memory is reported. use * 100 is taken in long arithmetic before dividing: with 4 GB
            // total and 1 GB available, use is 3 GB and percent is 75.
            if (total > 0 && use > 0) {
                final int percent = (int) (use * 100 / total);
                CharSequence cSequenceTotal = AppUtils.formatBytes(total, 2);
                CharSequence cSequenceUse = AppUtils.formatBytes(use, 2);
                mMemInfoView.setText(getString(R.string.mem_info, cSequenceUse, cSequenceTotal));
                // Posting on mTopView runs the runnable on the main thread 200 ms later.
                mTopView.postDelayed(new ProcessListAnimationRunnable(this, percent), 200);
            }
        }

        // A new load subscription starts only while timerTask is unset or already disposed.
        if (null == timerTask || timerTask.isDisposed()) {
            long t1 = System.currentTimeMillis();
            Single<List<RunningApp>> combine = Single.fromCallable(new InstalledAppLoader(this));
            long t2 = System.currentTimeMillis();
            // fromCallable only wraps the loader and does not call it, so t2 - t1 measures
            // building the Single; the delay is 1000 ms minus that time, clamped at 0, so 3 ms
            // gives a 997 ms delay before the result is emitted.
            int interval = (int) (t2 - t1);
            int delay = 1000 - interval;
            delay = Math.max(0, delay);
            // The loader runs on an IO thread, its result is held back by the delay on the
            // computation scheduler, and then it goes to ProcessListConsumer on the main thread,
            // with failures going to ProcessListErrorHandler.
            timerTask = combine.delay(delay, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProcessListConsumer(this), new ProcessListErrorHandler(this));
        }
        FullScreenVideoLoader.load(this);
        NativeAdLoader.load(getApplicationContext());
        ActionHelper.trackEvent("boostHomeShow", null);

        // Logs the pid, uid and process name of each process the system reports, under the
        // boost_test tag; nothing else reads this list.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo p : runningProcesses) {
                    Log.d("boost_test", new StringBuilder().append("p.pid=").append(p.pid).append(",p.uid=").append(p.uid).append(",p.processName=").append(p.processName).toString());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.boost, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, AppViewHolder.bind sees a null cache and leaves its row untouched.
        if (labelCache != null) {
            labelCache.clear();
            labelCache = null;
        }
        // Disposing stops pending loads from delivering results to this destroyed activity.
        if (null != timerTask && !timerTask.isDisposed()) {
            timerTask.dispose();
        }
        if (null != loadTask && !loadTask.isDisposed()) {
            loadTask.dispose();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // AppSettings handles the selected item first; the result of super is returned whether or
        // not AppSettings acted on it.
        AppSettings.onBoostMenuItemSelected(this, item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner class so it can pass the activity's runningApps map to its holders; every holder it
     * creates shares that one map.
     */
    public class RunningAppAdapter extends BaseRecyclerAdapter {

        public RunningAppAdapter(List<ListItem> listItems) {
            super(listItems);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(ProcessListActivity.this
                    , getLayoutInflater().inflate(R.layout.item_running_app, parent, false)
                    , runningApps);
        }

        @Override
        public void onItemClick(View v, int viewType, Object data) {
            // Only RunningApp rows react to a click, opening the system details page for that
            // package; other data is ignored.
            if (data instanceof RunningApp) {
                IntentUtils.openAppDetails(ProcessListActivity.this, ((RunningApp) data).appInfo.packageName);
            }
        }
    }

    /**
     * Row holder for one running app: bind shows its label, icon and keep state and sets the
     * checkbox from the shared selection map, and checkbox changes write back to that map. The
     * activity is held only weakly, so the holder does not keep it alive.
     */
    public static class AppViewHolder extends BaseViewHolder implements CompoundButton.OnCheckedChangeListener {

        public ImageView iconView;
        public TextView titleView;
        public TextView summaryView;
        public CheckBox checkBox;
        public Map<String, RunningApp> selectedApps;
        public WeakReference<ProcessListActivity> activityRef;


        public AppViewHolder(ProcessListActivity activity, View itemView, Map<String, RunningApp> selected) {
            super(itemView);
            selectedApps = selected;
            activityRef = new WeakReference<>(activity);
            iconView = (ImageView) itemView.findViewById(android.R.id.icon);
            titleView = (TextView) itemView.findViewById(android.R.id.title);
            summaryView = (TextView) itemView.findViewById(android.R.id.summary);
            checkBox = (CheckBox) itemView.findViewById(android.R.id.checkbox);
            // The holder listens to its own checkbox, so any setChecked call in bind may trigger
            // onCheckedChanged.
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void bind(Object data, int pos) {
            RunningApp runningApp = (RunningApp) data;
            setData(data);
            String packageName = runningApp.appInfo.packageName;
            // All binding sits inside this check, so once onDestroy has nulled the cache the row
            // keeps whatever it showed before.
            if (labelCache != null) {
                // ConcurrentHashMap rejects null keys and values, hence the package-name checks
                // around get and put.
                CharSequence cSequence = (packageName == null ? null : labelCache.get(packageName));
                if (cSequence == null) {
                    // A cache miss loads the label from the PackageManager; the cache stores its
                    // String form, so later binds of the same package show plain text.
                    cSequence = runningApp.appInfo.loadLabel(getContext().getPackageManager());
                    if (packageName != null) {
                        labelCache.put(packageName, cSequence.toString());
                    }
                }
                // The tag is set before setChecked because setChecked can call onCheckedChanged,
                // which reads the tag; the other order would record the app previously bound to
                // this recycled row.
                checkBox.setTag(R.id.tag_data, runningApp);
                RunningApp selectedApp = selectedApps.get(packageName);
                // A row is checked exactly when its package is in the shared map, so selections
                // survive row recycling.
                checkBox.setChecked(selectedApp != null);
                titleView.setText(cSequence);
                // Apps with keep set get a keep_title line and both texts dimmed to 60% opacity;
                // other rows hide the line and reset opacity, which matters because holders are
                // reused.
                if (runningApp.keep) {
                    summaryView.setVisibility(View.VISIBLE);
                    summaryView.setText(R.string.keep_title);
                    titleView.setAlpha(0.6f);
                    summaryView.setAlpha(0.6f);
                } else {
                    summaryView.setVisibility(View.GONE);
                    titleView.setAlpha(1.0f);
                    summaryView.setAlpha(1.0f);
                }
                // The ApplicationInfo itself is passed as the Glide model for the icon.
                Glide.with(getContext())
                        .load(runningApp.appInfo)
                        .into(iconView);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reads the app stored by bind; a checkbox without a RunningApp tag leaves the map and
            // the button alone.
            Object obj = buttonView.getTag(R.id.tag_data);
            if (obj instanceof RunningApp) {
                RunningApp app = (RunningApp) obj;
                // Apps without a package name are never stored, though the button state is still
                // refreshed.
                if (app.appInfo != null && app.appInfo.packageName != null) {
                    if (isChecked) {
                        selectedApps.put(app.appInfo.packageName, app);
                    } else {
                        selectedApps.remove(app.appInfo.packageName);
                    }
                }
                // The button is enabled only while at least one app is selected; if the activity
                // has been collected, the map still changes but no button is touched.
                ProcessListActivity activity = activityRef.get();
                if (activity != null) {
                    activity.mRealBoostBtn.setEnabled(!selectedApps.isEmpty());
                }
            }
        }
    }


}
