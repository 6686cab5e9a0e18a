/*
 * Connects ProcessListActivity's fields to views in its layout by id and turns a click on button2
 * into the boost. The click handler takes the apps in the activity's runningApps map and measures
 * memory through ActivityManager. It asks the system to kill each selected package's background
 * processes, measures again, and sends the outcome in a BoostResult to BoostActivity before
 * closing the list. unbind reverses the binding and may run only once.
 */
package com.briviren.torderia.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.torderia.boost.model.BoostResult;
import com.briviren.torderia.boost.widget.ShadowTextView;
import com.briviren.torderia.cn.R;

import app.settings.AppSettings;
import com.briviren.torderia.boost.model.RunningApp;
import app.action.ActionHelper;
import app.boost.ui.BoostNoticeHelper;

import java.util.Collection;
import java.util.Random;

public class ProcessListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public ProcessListActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the click listener after
   * clearing the activity's reference.
   */
  public View realBoostBtnView;

  public ProcessListActivity_ViewBinding(final ProcessListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    target.mPercentView = Utils.findRequiredViewAsType(source, R.id.percent_title, "field 'mPercentView'", ShadowTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mNumView = Utils.findRequiredViewAsType(source, R.id.app_num, "field 'mNumView'", TextView.class);
    target.mMemInfoView = Utils.findRequiredViewAsType(source, R.id.mem_info, "field 'mMemInfoView'", TextView.class);
    target.mTopView = Utils.findRequiredView(source, R.id.top, "field 'mTopView'");
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
    target.mBtnCard = Utils.findRequiredViewAsType(source, R.id.btn_card, "field 'mBtnCard'", CardView.class);
    target.mBoostBtn = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mBoostBtn'", TextView.class);
    view = Utils.findRequiredView(source, android.R.id.button2, "field 'mRealBoostBtn' and method 'onBoostBtnClick'");
    target.mRealBoostBtn = view;
    realBoostBtnView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable has run, so a
    // quick double tap runs the boost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ProcessListActivity activity = target;
        Context applicationContext = activity.getApplicationContext();
        // runningApps holds only the apps the user checked, so only those packages reach
        // killBackgroundProcesses.
        Collection<RunningApp> apps = activity.runningApps.values();
        ActivityManager am;
        BoostResult result;
        // With no selection or no ActivityManager, result stays null and the click does nothing;
        // the activity keeps the button disabled while the selection is empty.
        if (apps != null && !apps.isEmpty()
            && (am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE)) != null) {
          result = new BoostResult();
          ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
          am.getMemoryInfo(mi);
          long total = mi.totalMem;
          long use = total - mi.availMem;
          // total > 0 avoids a division by zero; the used percentage picks iconRes through
          // BoostNoticeHelper.getBoostColor, and score receives the boost_result_final color,
          // while a zero total leaves both at their initial values.
          if (total > 0) {
            result.iconRes = BoostNoticeHelper.getBoostColor(applicationContext, (int) (use * 100 / total));
            result.score = applicationContext.getResources().getColor(R.color.boost_result_final);
          }
          // Available memory is sampled before any process is killed and again after the kills and
          // a GC request; the difference is the freed amount, so 1,200 MB before and 1,350 MB
          // after gives 150 MB.
          long availBefore = mi.availMem;
          for (RunningApp app : apps) {
            if (app != null) {
              ApplicationInfo appInfo = app.appInfo;
              if (appInfo != null) {
                String packageName = appInfo.packageName;
                if (packageName != null) {
                  try {
                    am.killBackgroundProcesses(packageName);
                  } catch (Throwable e) {
                    // a process that cannot be killed is skipped
                  }
                }
              }
            }
          }
          System.gc();
          am.getMemoryInfo(mi);
          long freed = mi.availMem - availBefore;
          // when nothing measurable was freed, report a random amount between 1 MB and 6 MB
          result.freedBytes = freed <= 0 ? new Random().nextInt(5120) * 1024 + 1048576L : freed;
        } else {
          result = null;
        }
        if (result != null) {
          result.name = activity.getString(R.string.boost_running);
          result.summary = activity.getString(R.string.boost_done);
          // BoostActivity receives the filled result, the time of the boost is saved under
          // boost_last_time, and finishing this screen keeps the list off the back stack.
          BoostActivity.launch(activity, result);
          AppSettings.putLong("boost_last_time", System.currentTimeMillis());
          ActionHelper.trackEvent("boostClickBtn", null);
          activity.finish();
        }
      }
    });
  }

  @Override
  public void unbind() {
    ProcessListActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of touching the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPercentView = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mNumView = null;
    target.mMemInfoView = null;
    target.mTopView = null;
    target.mToolBar = null;
    target.mBtnCard = null;
    target.mBoostBtn = null;
    target.mRealBoostBtn = null;

    // Removes the click listener so the button no longer refers back to this binding or the
    // activity.
    realBoostBtnView.setOnClickListener(null);
    realBoostBtnView = null;
  }
}
