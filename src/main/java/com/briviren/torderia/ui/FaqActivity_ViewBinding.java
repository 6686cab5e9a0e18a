/*
 * Connects FaqActivity to its layout. It fills two layout fields and gives three buttons debounced
 * click handlers, each of which opens a system screen or starts an uninstall and then logs the
 * tap. The battery and auto-run handlers choose the first of several candidate settings screens
 * that resolves on the device, with a more general screen as a fallback. If the start still fails,
 * IntentUtils.handleStartFailure is called. The view fields keep the buttons so unbind can clear
 * their listeners, and unbind may run only once.
 */
package com.briviren.torderia.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.torderia.cn.R;

import app.util.system.RomUtils;
import app.ui.display.IntentUtils;
import app.util.system.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FaqActivity_ViewBinding implements Unbinder {
  public FaqActivity target;

  /**
   * Each of these fields holds a bound button so unbind can remove its click listener.
   */
  public View view2131296344;

  public View view2131296345;

  public View view2131296347;

  public FaqActivity_ViewBinding(final FaqActivity target, View source) {
    this.target = target;

    View view;
    target.mBatteryLayout = Utils.findRequiredView(source, R.id.bgl, "field 'mBatteryLayout'");
    target.mUnInstallLayout = Utils.findRequiredView(source, R.id.uninstall_layout, "field 'mUnInstallLayout'");
    view = Utils.findRequiredView(source, R.id.btn_bgl, "method 'onBatteryBtnClick'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Intent intent;
        // Labeled block: breaking out keeps a device-specific component that resolves, while
        // falling through to the end replaces the intent with the Settings high-power apps screen.
        found: {
          // On this ROM, two vendor dashboard screens are tried in turn.
          if (RomUtils.isSamsung()) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
            if (IntentUtils.canResolve(target, intent)) {
              break found;
            }
            intent.setComponent(new ComponentName("com.samsung.android.lool",
                    "com.samsung.android.sm.ui.scoreboard.ScoreBoardActivity"));
            if (IntentUtils.canResolve(target, intent)) {
              break found;
            }
          }
          intent = new Intent("android.intent.action.MAIN");
          intent.setComponent(ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity"));
          // If that screen does not resolve either, the main Settings screen is opened.
          if (!IntentUtils.canResolve(target, intent)) {
            intent = new Intent("android.settings.SETTINGS");
          }
        }
        if (!IntentUtils.startActivitySafely(target, intent)) {
          IntentUtils.handleStartFailure(target);
        }
        AppUtils.logFaqClick("battery");
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_auto_run, "method 'onAutoRunBtnClick'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Activity activity = target;
        Context applicationContext = activity.getApplicationContext();
        Intent intent = new Intent();
        ArrayList<ComponentName> components = new ArrayList<>();
        // Each ROM branch lists candidate auto-start screens. One branch sets an action instead of
        // a component, and a ROM with no branch leaves the intent with neither.
        if (RomUtils.isMiui()) {
          components.add(new ComponentName("com.miui.securitycenter",
                  "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        } else if (RomUtils.LETV[0].equals(RomUtils.getRom().name)) {
          intent.setAction("com.letv.android.permissionautoboot");
        } else if (RomUtils.isSamsung()) {
          components.add(ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity"));
          components.add(new ComponentName("com.samsung.android.sm_cn",
                  "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity"));
        } else if (RomUtils.isHuawei()) {
          components.add(ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"));
        } else if (RomUtils.isVivo()) {
          components.add(ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity"));
          components.add(ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity"));
          // This branch also passes this app's package name as an extra.
          intent.putExtra("packagename", applicationContext.getPackageName());
        } else if (RomUtils.MEIZU[0].equals(RomUtils.getRom().name)) {
          components.add(ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity"));
        } else if (RomUtils.isOppo()) {
          components.add(ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity"));
          components.add(new ComponentName("com.coloros.safecenter",
                  "com.coloros.privacypermissionsentry.PermissionTopActivity"));
        } else if (RomUtils.COOLPAD[0].equals(RomUtils.getRom().name)) {
          components.add(ComponentName.unflattenFromString(
                  "com.yulong.android.coolsafe/.ui.activity.autorun.AutoRunListActivity"));
        }
        // Use the first component that resolves on this device
        if (!components.isEmpty()) {
          Iterator<ComponentName> iterator = components.iterator();
          // Candidates are tried in order until one resolves. If none resolves, the loop ends on
          // hasNext and the intent keeps the last candidate.
          do {
            if (!iterator.hasNext()) {
              break;
            }
            intent.setComponent(iterator.next());
          } while (!IntentUtils.canResolve(applicationContext, intent));
        }
        if (!IntentUtils.startActivitySafely(activity, intent)) {
          IntentUtils.handleStartFailure(activity);
        }
        AppUtils.logFaqClick("autoRun");
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_uninstall, "method 'onUnInstallBtnClick'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        app.util.AppUtils.uninstall(target.getApplicationContext());
        AppUtils.logFaqClick("unInstall");
      }
    });
  }

  @Override
  public void unbind() {
    FaqActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBatteryLayout = null;
    target.mUnInstallLayout = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
