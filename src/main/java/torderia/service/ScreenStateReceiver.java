/*
 * Watches screen on, screen off and user-present broadcasts, plus a float-hide broadcast on
 * devices that report support for it. Screen on and unlock each schedule a delayed check that
 * restarts the service when it is not running. Screen off cancels that check, dismisses any open
 * dialog and fires the cached click handler. A float-hide broadcast naming this package sets a
 * stored boolean setting.
 */
package torderia.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.app.TouchService;

import app.action.ActionHelper;
import app.click.ClickHandler;
import app.misc.AppHelper;
import app.popup.DeviceCapabilities;
import app.syvatra.SyvaTraDialog;
import app.settings.AppSettings;

import java.util.Iterator;
import java.util.List;

public class ScreenStateReceiver extends BroadcastReceiver {
    /**
     * Uses the main looper, so the check always runs on the main thread, and the same handler that
     * posted it can cancel it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Restarts TouchService when it is not among the running services.
    public static Runnable serviceCheckTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            boolean z = false;
            List<ActivityManager.RunningServiceInfo> runningServices;
            Context context = TouchApp.instance3;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 5 entries are returned, and from API 26 on only this app's own services are
            // listed. A null manager or list counts as not running.
            if (activityManager != null && (runningServices = activityManager.getRunningServices(5)) != null) {
                Iterator<ActivityManager.RunningServiceInfo> it = runningServices.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ActivityManager.RunningServiceInfo next = it.next();
                    // The match is by class name, and entries with a null component are skipped.
                    if (next.service != null && TouchService.class.getName().equals(next.service.getClassName())) {
                        z = true;
                        break;
                    }
                }
            }
            if (z) {
                return;
            }
            TouchService.ensureRunning(context);
        }
    };

    /**
     * Registered on the application context, so the receiver is tied to the process rather than to
     * an activity. Each call registers one more receiver, so calling twice delivers every
     * broadcast twice.
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // The vendor action is added only when the device reports support for it.
        if (DeviceCapabilities.supportsFloatHide()) {
            intentFilter.addAction("FLOAT_WINDOW_CHANGE_TO_HIDE");
        }
        context.getApplicationContext().registerReceiver(new ScreenStateReceiver(), intentFilter);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("FLOAT_WINDOW_CHANGE_TO_HIDE".equals(action)) {
            String stringExtra = intent.getStringExtra("PKG_NAME");
            // A hide broadcast for any other package is ignored. Either way, the method returns
            // before reaching the screen branches.
            if (context.getPackageName().equals(stringExtra)) {
                AppSettings.putBooleanSetting("vivo_float_hide", true);
            }
            return;
        }
        if ("android.intent.action.SCREEN_ON".equals(action)) {
            // Remove-then-post keeps at most one pending check. For example, screen on at 0 s
            // schedules a check at 1 s, and user present at 0.5 s replaces it with one at 3.5 s.
            mainHandler.removeCallbacks(serviceCheckTask);
            mainHandler.postDelayed(serviceCheckTask, 1000L);
        } else if ("android.intent.action.USER_PRESENT".equals(action)) {
            mainHandler.removeCallbacks(serviceCheckTask);
            mainHandler.postDelayed(serviceCheckTask, 3000L);
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            // Cancels any check queued by a recent screen on or unlock, so none runs while the
            // screen is off.
            mainHandler.removeCallbacks(serviceCheckTask);
            SyvaTraDialog syvaTraDialog = AppHelper.syvaTra;
            if (syvaTraDialog != null) {
                syvaTraDialog.dismiss();
            }
            ClickHandler clickHandler = ActionHelper.cacheHolder;
            if (clickHandler != null) {
                clickHandler.onAction();
            }
        }
    }
}
