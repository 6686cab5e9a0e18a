/*
 * Runs the menu panel's page stack: createView builds a view flipper and pushes the main menu
 * page, addWindow pushes a page by showing its view and calling its onStart, and removeWindow,
 * driven by the back events posted on EventBus, pops it again with onStop. applyMenuItem is where
 * the menu pages send a selected item; it toggles the ringer or flashlight, pushes a sub-page, or
 * dismisses the panel through the host, passing currentMode and pendingExtra as the reason. Each
 * panel resume may push an upgrade dialog or a memory boost notice, each rate-limited by a
 * timestamp kept in AppSettings. A ringer-mode receiver is registered while the page is shown and
 * keeps the silent item's icon and title in step.
 */
package app.tortemex.menu;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.guide.SilentPerGuideActivity;
import com.briviren.torderia.widget.MenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.action.ActionHelper;
import app.boost.ui.BoostNoticeConfig;
import app.boost.ui.BoostNoticeView;
import app.chooser.FloatDotManager;
import app.chooser.MenuItem2;
import app.chooser.MenuView;
import app.model.BooleanHolder;
import app.model.ResultHolder;
import app.model.ValueHolder;
import app.model.ValueWrapper;
import app.nav.Navigator;
import app.remoteconfig.RemoteConfigs;
import app.settings.AppSettings;
import app.torch.TorchController;
import app.ui.display.IntentUtils;
import app.upgrade.UpgradeDialog;
import app.upgrade.UpgradeInfo;
import app.upgrade.UpgradeManager;
import app.util.AppUtils;
import app.widget.KeyEventAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The listener interfaces declare nothing; MenuWindow and SecondaryMenuWindow cast their listener
 * back to FloatManager to call applyMenuItem.
 */
public class FloatManager extends BaseWindow
        implements MenuSubWindow.MenuSubWindowListener, MenuWindow.MenuWindowListener, SecondaryMenuWindow.SecondaryMenuListener {

    /**
     * Pages in push order, with the main menu page first; created on the first push and null until
     * then, which is why every loop checks it.
     */
    public List<FloatPanelBase> windows;
    /**
     * Holds one child view per pushed page and displays the newest; null until createView runs,
     * and while it is null addWindow, removeWindow and the resume-time notices do nothing.
     */
    public KeyEventAnimator viewContainer;

    public MenuSubWindow menuWindow;

    /**
     * Action code of the last selected item. Actions finished inside the panel reset it to 0, and the
     * panel receives it as its dismiss reason.
     */
    public int currentMode = 0;
    /**
     * Component of the last selected item, handed to the panel as menuExtra together with
     * currentMode.
     */
    public Object pendingExtra;
    /**
     * Created on the constructing thread; onStart uses it to run the upgrade check one second
     * later.
     */
    public Handler handler;

    /**
     * applyMenuItem and dismissCurrent cast this to GuideCancelCallback to reach its menu panel,
     * so a non-null host must be of that type.
     */
    public FloatHost host;
    /**
     * Told before a main menu item is applied; nothing sets one by default.
     */
    public MenuClickCallback menuClickCallback;

    public FloatManager(Context context, FloatHost host) {
        super(context, 2);
        this.host = host;
        handler = new Handler();
        // Registers the @Subscribe handlers below from construction on, so back and flashlight
        // events reach this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public View createView() {
        // Built only once; later calls return the same container, so the main menu page is never
        // pushed twice.
        if (viewContainer == null) {
            viewContainer = new KeyEventAnimator(context);
            // The first child appears without animation; every later page zooms in and out.
            viewContainer.setAnimateFirstView(false);
            viewContainer.setInAnimation(context, R.anim.zoom_enter);
            viewContainer.setOutAnimation(context, R.anim.zoom_exit);
            viewContainer.setFocusableInTouchMode(true);
            // Pushed through addWindow, so it becomes the first entry in windows and gets its
            // onStart like any other page.
            menuWindow = new MenuSubWindow(context, this);
            addWindow(menuWindow);
        }
        return viewContainer;
    }

    @Override
    public void onHide() {
        super.onHide();
        // A menu page rebuilt by a page-settings change is left without ever being shown, so its
        // receiver may not be registered.
        try {
            context.unregisterReceiver(ringerReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Paired with the unregister in onHide, so the receiver is live only while this page is
        // selected.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(ringerReceiver, filter);
    }

    @Override
    public void onResumeWindow() {
        super.onResumeWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        context.registerReceiver(ringerReceiver, filter);
    }

    @Override
    public void onStart() {
        // Reached from onDismiss: after the base clears active, the upgrade check is scheduled and
        // every pushed page gets onResume.
        super.onStart();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.checkUpgrade();
            }
        }, 1000L);
        if (windows != null) {
            for (FloatPanelBase window : windows) {
                window.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example after onHide already removed it, so that case is swallowed.
        super.onStop();
        try {
            context.unregisterReceiver(ringerReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Subscribe
    public void handleDeviceBack1Event(ValueWrapper valueWrapper) {
        // MenuWindow and SecondaryMenuWindow post a ValueWrapper holding themselves when their
        // back button is clicked; this pops that page.
        removeWindow(valueWrapper.window);
    }

    @Subscribe
    public void handleFavBackEvent(ResultHolder valueHolder) {
        removeWindow(valueHolder.window);
    }

    @Subscribe
    public void handleFlashlightEvent(BooleanHolder holder) {
        // FLASHLIGHT is a shared item, so its icon changes for every list holding it; only the
        // main menu row is refreshed here, and only if present.
        if (menuWindow != null) {
            boolean on = holder.enabled;
            List<MenuItem2> list = menuWindow.items;
            if (list != null) {
                int pos = list.indexOf(MenuItem2.FLASHLIGHT);
                if (pos != -1) {
                    MenuItem2.FLASHLIGHT.iconRes = on ? R.drawable.menu_flashlight_on : R.drawable.menu_flashlight;
                    MenuLayout.Adapter adapter2 = menuWindow.adapter;
                    if (adapter2 != null) {
                        adapter2.observable.notifyItemChanged(pos);
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewContainer != null) {
            UpgradeInfo upgradeInfo = UpgradeManager.upgradeInfo;
            // No upgrade dialog is pushed while a ContentWindow page is already on the stack.
            if (upgradeInfo != null && !hasContentWindow()) {
                // With the default interval of 30 minutes the timeout is 1,800,000 ms, so the
                // dialog returns only once at least that long has passed since the stored time;
                // the default stored time of 0 lets the first check pass.
                long lastShow = AppSettings.getLongSetting("float_upgrade_guide_showtime", 0L);
                int intervalMins = (int) RemoteConfigs.getLong(UpgradeManager.KEY_CHECK_INTERVAL, 30L);
                long timeout = TimeUnit.MINUTES.toMillis(intervalMins);
                if (System.currentTimeMillis() - lastShow >= timeout) {
                    if (host != null) {
                        host.cancelPendingGuide();
                    }
                    UpgradeDialog upgrade = new UpgradeDialog(context, upgradeInfo);
                    addWindow(upgrade);
                    // Stored after pushing, so the interval counts from this showing.
                    AppSettings.putLongSetting("float_upgrade_guide_showtime", System.currentTimeMillis());
                }
            }
        }
        if (viewContainer != null) {
            // no boost notice while the menu already holds this item
            boolean hasAx = false;
            if (menuWindow != null) {
                // Matched by id rather than identity, so any item carrying the accessibility id
                // counts.
                int ax = MenuItem2.ACCESSIBILITY.id;
                List<MenuItem2> list = menuWindow.items;
                if (list != null) {
                    for (MenuItem2 item2 : list) {
                        if (ax == item2.id) {
                            hasAx = true;
                            break;
                        }
                    }
                }
            }
            if (!hasAx) {
                if (!hasContentWindow() && BoostNoticeConfig.isNoticeEnabled()) {
                    long lastShow = AppSettings.getLongSetting("boost_notice_win_lastshow", 0L);
                    // Despite its name this is the time elapsed since the notice was last shown,
                    // compared against a remote interval of 10 minutes by default.
                    long timeout = System.currentTimeMillis() - lastShow;
                    int minutes = (int) RemoteConfigs.getLong("boost_notice_win_min_showInterval", 10L);
                    if (timeout >= TimeUnit.MINUTES.toMillis(minutes)) {
                        if (!BoostNoticeConfig.wasRecentlyBoosted()) {
                            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            if (mActivityManager != null) {
                                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                                mActivityManager.getMemoryInfo(mi);
                                long totalMemory = mi.totalMem;
                                long freeMemory = mi.availMem;
                                long realUsed = totalMemory - freeMemory;
                                // Guards the division below against a zero total and skips
                                // non-positive usage.
                                if (totalMemory > 0 && realUsed > 0) {
                                    // Multiplying in long before dividing keeps the fraction from
                                    // truncating: total 4,000,000,000 and available 1,000,000,000
                                    // give 300,000,000,000 / 4,000,000,000 = 75, which meets the
                                    // default threshold of 70.
                                    int percent = (int) (realUsed * 100 / totalMemory);
                                    int minPercent = BoostNoticeConfig.getPercent();
                                    // A local percent of 0 defers to the remote threshold.
                                    if (minPercent == 0) {
                                        minPercent = (int) RemoteConfigs.getLong("boost_strong_notice_percent", 70L);
                                    }
                                    if (percent >= minPercent) {
                                        if (host != null) {
                                            host.cancelPendingGuide();
                                        }
                                        BoostNoticeView view = new BoostNoticeView(context, mi);
                                        addWindow(view);
                                        AppSettings.putLongSetting("boost_notice_win_lastshow", System.currentTimeMillis());
                                        ActionHelper.trackEvent("boostNoticeWinShow", null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after any notice was pushed, so a page added just above gets onStart from addWindow
        // and then onResume here.
        if (windows != null) {
            for (FloatPanelBase window : windows) {
                window.onResume();
            }
        }
    }

    /**
     * Appends the page's view at the end, displays it, then calls onStart before recording the
     * page.
     */
    public void addWindow(FloatPanelBase window) {
        if (viewContainer == null) {
            return;
        }
        viewContainer.addView(window.getContentView(), -1);
        viewContainer.setDisplayedChild(viewContainer.indexOfChild(window.getContentView()));
        window.onStart();
        if (windows == null) {
            windows = new ArrayList<>();
        }
        windows.add(window);
    }

    /**
     * currentMode and pendingExtra are set first so any dismiss path hands them to the panel;
     * branches that finish inside the panel reset currentMode to 0, and every item is tracked as
     * selItem after the switch whatever branch ran.
     */
    public final void applyMenuItem(MenuItem2 item) {
        currentMode = item.actionId;
        pendingExtra = item.component;
        switch (currentMode) {
            // Hides the panel at once, with the action code as its dismiss reason.
            case 6:
            case 22:
                FloatHost host2 = host;
                if (host2 != null) {
                    MenuPanel p = ((GuideCancelCallback) host2).menu;
                    p.dismissReason = currentMode;
                    p.menuExtra = pendingExtra;
                    p.hideImmediately();
                }
                break;
            case 7:
                currentMode = 0;
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (am != null) {
                    // Any mode other than normal, silent or vibrate, goes back to normal; normal
                    // goes to silent.
                    int newRingerMode = am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL ?
                            AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT;
                    try {
                        am.setRingerMode(newRingerMode);
                    } catch (SecurityException e) {
                        // On API 23 and above, without notification policy access, the panel is
                        // dismissed, the dot shown again and the access settings screen opened.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (mNotificationManager != null) {
                                if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
                                    //hide the panel first, then startActivity.
                                    final Context c = context;
                                    FloatDotManager.Holder.INSTANCE.dismissPanel();
                                    FloatDotManager.Holder.INSTANCE.showDotSafely();
                                    final Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                    IntentUtils.startIntent(c.getApplicationContext(), intent);
                                }
                            }
                        }
                    }
                }
                break;
            case 35:
            case 36:
            case 39:
                // Handed to AppUtils; the panel stays open and currentMode keeps the code.
                AppUtils.handleAction(item.actionId, 6, null);
                break;
            case 28:
                // With the settings-write permission a brightness page is pushed; without it the
                // panel is dismissed with 28 as the reason.
                if (AppUtils.canWriteSettings(context)) {
                    currentMode = 0;
                    addWindow(new BrightnessPanel(context));
                } else {
                    dismissCurrent();
                }
                break;
            case 32:
                // With the permission a volume page is pushed; without it the panel is dismissed
                // first and the guide launched once the dismissal completes.
                if (Navigator.hasSilentPermission(context)) {
                    currentMode = 0;
                    addWindow(new VolumeWindow(context));
                } else {
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.launchActivity(context, SilentPerGuideActivity.class);
                        }
                    };
                    // close the menu panel first, then show the permission guide
                    MenuView panelHost = FloatDotManager.Holder.INSTANCE.panel;
                    if (panelHost != null) {
                        ((MenuPanel) panelHost).dismissAnimated(r);
                    }
                }
                break;
            case 11:
                TorchController controller = TorchController.Holder.INSTANCE;
                boolean ok;
                // The icon changes and the ValueHolder is posted only when the controller reports
                // success; currentMode is cleared either way.
                if (controller.on) {
                    ok = controller.turnOff();
                    if (ok) {
                        MenuItem2.FLASHLIGHT.iconRes = R.drawable.menu_flashlight;
                        EventBus.getDefault().post(new ValueHolder(MenuItem2.FLASHLIGHT));
                    }
                } else {
                    ok = controller.turnOn();
                    if (ok) {
                        MenuItem2.FLASHLIGHT.iconRes = R.drawable.menu_flashlight_on;
                        EventBus.getDefault().post(new ValueHolder(MenuItem2.FLASHLIGHT));
                    }
                }
                currentMode = 0;
                break;
            case 10:
                // Page-opening codes leave currentMode set to the action code.
                addWindow(new FavPage(context));
                break;
            case 12:
                addWindow(new SecondaryMenuWindow(context, this));
                break;
            case 18:
                addWindow(new MenuWindow(context, this));
                break;
            default:
                // Any other code closes the panel, passing the code as the reason.
                dismissCurrent();
                break;
        }
        Bundle extras = new Bundle();
        extras.putString("item_name", item.name);
        ActionHelper.trackEvent("selItem", extras);
    }

    public final void dismissCurrent() {
        // Without a host nothing is dismissed and the mode stays pending.
        if (host != null) {
            MenuPanel p = ((GuideCancelCallback) host).menu;
            p.dismissReason = currentMode;
            p.menuExtra = pendingExtra;
            p.dismissAnimated(null);
        }
    }

    public void removeWindow(FloatPanelBase window) {
        if (viewContainer == null) {
            return;
        }
        // The view is removed and onStop called even when the page is not in windows.
        viewContainer.removeView(window.getContentView());
        window.onStop();
        if (windows != null && windows.contains(window)) {
            windows.remove(window);
        }
    }

    /**
     * Used to keep the upgrade dialog and boost notice from being pushed over a page that is a
     * ContentWindow.
     */
    public boolean hasContentWindow() {
        if (windows != null) {
            for (FloatPanelBase window : windows) {
                if (window instanceof ContentWindow) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Created with the object, so it already exists when onShow registers it.
     */
    public BroadcastReceiver ringerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.media.RINGER_MODE_CHANGED".equals(intent.getAction())) {
                // Silent and vibrate both show the cancel-mute state; an unknown or missing mode
                // (-1) leaves the item as is but still posts the change event.
                int ringerMode = intent.getIntExtra("android.media.EXTRA_RINGER_MODE", -1);
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                    case AudioManager.RINGER_MODE_VIBRATE:
                        MenuItem2.SILENT.iconRes = R.drawable.menu_no_silent;
                        MenuItem2.SILENT.titleRes = R.string.cancel_mute;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        MenuItem2.SILENT.iconRes = R.drawable.menu_silent;
                        MenuItem2.SILENT.titleRes = R.string.menu_silent;
                        break;
                }
                // MenuWindow.handleItemChangedEvent picks this up and refreshes the row if that
                // page holds the item.
                EventBus.getDefault().post(new ValueHolder(MenuItem2.SILENT));

            }
        }
    };

    @Override
    public void onDismiss() {
        // The base runs onStart, which here schedules the upgrade check and resumes every page,
        // before each page also receives onDismiss.
        super.onDismiss();
        if (windows != null) {
            for (FloatPanelBase window : windows) {
                window.onDismiss();
            }
        }
    }

    public interface FloatHost {
        void cancelPendingGuide();
    }

    public interface MenuClickCallback {
    }

}
