/*
 * Start-up work for the overlays. It first refreshes the edge views, but only when overlay drawing
 * is allowed. It then initializes the floating dot manager once: it subscribes the manager to
 * EventBus, observes the config provider, and watches the overlay and usage-stats app-ops. It also
 * applies the stored language, copies the settings into the manager's fields, and then measures
 * the display, loads state, builds the views and sets their visibility, in that order. The started
 * flag keeps this from running again on the same manager instance.
 */
package torderia.service;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.config.ConfigProvider;

import app.chooser.FloatDotManager;
import app.chooser.OpChangeListener;
import app.chooser.SettingsObserver;
import app.chooser.TouchSettings;
import app.gesture.overlay.TouchEdgeManager;
import app.lifecycle.WeakCallbackHandler;
import app.misc.AppHelper;
import app.popup.WindowTypes;
import app.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;

public class MonitorInitTask implements Runnable {
    public final TouchApp app;

    public MonitorInitTask(TouchApp app) {
        this.app = app;
    }

    @Override // java.lang.Runnable
    public void run() {
        TouchEdgeManager edgeManager = TouchEdgeManager.Holder.INSTANCE;
        Context context = this.app.getApplicationContext();
        if (edgeManager == null) {
            throw null;
        }
        if (WindowTypes.canDrawOverlays(context)) {
            TouchEdgeManager.Holder.INSTANCE.refreshAll();
        }
        FloatDotManager dotManager = FloatDotManager.Holder.INSTANCE;
        // The flag is set before any of the work, so a second run skips everything, even if a step
        // below throws.
        if (!dotManager.started) {
            dotManager.started = true;
            EventBus.getDefault().register(dotManager);
            ContentResolver contentResolver = dotManager.getContext().getContentResolver();
            Uri configUri = ConfigProvider.contentUri;
            // An existing observer is reused, so the manager holds only one observer instance.
            if (dotManager.settingsObserver == null) {
                dotManager.settingsObserver = new SettingsObserver(dotManager, new Handler(Looper.getMainLooper()));
            }
            // With notifyForDescendants set to true, a change to any URI under the config URI also
            // reaches the observer.
            contentResolver.registerContentObserver(configUri, true, dotManager.settingsObserver);
            dotManager.appOpsManager = (AppOpsManager) dotManager.getContext().getSystemService(Context.APP_OPS_SERVICE);
            dotManager.opChangeListener = new OpChangeListener(dotManager);
            try {
                // Each op is watched in its own try, so a failure on one still lets the other be
                // registered. Both ops report to the same listener.
                dotManager.appOpsManager.startWatchingMode("android:system_alert_window", dotManager.getContext().getPackageName(), dotManager.opChangeListener);
            } catch (Throwable e) {
            }
            try {
                dotManager.appOpsManager.startWatchingMode("android:get_usage_stats", dotManager.getContext().getPackageName(), dotManager.opChangeListener);
            } catch (Throwable e) {
            }
            AppHelper.applyLanguage(dotManager.getContext(), AppSettings.readState());
            dotManager.handler = new WeakCallbackHandler<>(dotManager, Looper.getMainLooper());
            // The setting is multiplied by 1000 and truncated, so 0.5 gives 500.
            dotManager.doubleClickTimeout = (int) (TouchSettings.getDoubleClickTimeout() * 1000.0F);
            dotManager.keepOnTop = TouchSettings.isStablePos();
            // The vibrator and window manager come from the app-wide instance3 context, not from
            // the manager's own context.
            Context appContext = TouchApp.instance3;
            dotManager.vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            dotManager.dotSize = dotManager.getContext().getResources().getDimensionPixelSize(R.dimen.dot_sr_size_dft);
            dotManager.dotOption = TouchSettings.getDotOption();
            dotManager.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            // Every field is assigned before refreshMetrics, loadState, initViews and
            // updateVisibility run.
            dotManager.displayMetrics = new DisplayMetrics();
            dotManager.refreshMetrics();
            dotManager.loadState();
            dotManager.initViews(appContext);
            dotManager.updateVisibility();
            // A repeated registration throws; it is ignored here.
            try {
                EventBus.getDefault().register(dotManager);
            } catch (Throwable e) {
            }
        }
    }
}
