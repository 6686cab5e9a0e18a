/*
 * Drives the quick-toggle menu items: Wi-Fi, Bluetooth, airplane mode, mobile data, auto-rotate,
 * sound, boost and media playback. bindView draws each item's icon, alpha and label from live
 * system state, and handleClick performs the matching toggle. registerReceivers wires up
 * broadcasts, content observers and a playback listener, each of which reports a changed item to
 * ToggleListener.onToggle so the host can rebind it; unregisterReceivers removes them. Wi-Fi
 * switches are queued to a worker HandlerThread and checked against the cached lastWifiState and
 * lastWifiSsid. registerReceivers must therefore run before a Wi-Fi click and before
 * unregisterReceivers.
 */
package app.tortemex.menu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviren.lib.common.unread.UnReadLayout;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.config.ConfigProvider;
import com.briviren.torderia.ui.DonutProgress;
import com.bumptech.glide.Glide;

import java.util.List;

import app.action.ActionHelper;
import app.boost.ui.BoostNoticeHelper;
import app.chooser.MenuItem2;
import app.chooser.TouchSettings;
import app.lifecycle.WeakCallbackHandler;
import app.anim.Interpolators;
import app.music.ui.PlaybackController;
import app.popup.DeviceCapabilities;
import app.remoteconfig.RemoteConfigs;
import app.settings.AppSettings;
import app.task.CapSettings;
import app.ui.display.DeviceInfo;
import app.ui.display.SettingsObserver;
import app.util.AppUtils;
import torderia.service.AppLabelLoader;

public class ToggleController implements Handler.Callback {
    public Context context;
    public AudioManager audioManager;
    public ToggleListener listener;
    public WifiManager wifiManager;
    /**
     * The icon spin started by a rotate click. A second click while it runs is swallowed, and
     * onPause ends it early.
     */
    public Animator rotateAnimator;
    public Handler mainHandler;
    /**
     * Worker handler on the wifi_settings thread. It and workerThread exist only after
     * registerReceivers, which a Wi-Fi click and unregisterReceivers both rely on.
     */
    public Handler workerHandler;
    public HandlerThread workerThread;
    public ContentObserver settingsObserver;

    public SettingsObserver rotationObserver;
    public SettingsObserver mobileDataObserver;


    /**
     * Wi-Fi state and SSID as last seen. bindView draws from them, and updateWifiState compares
     * against them to detect a change.
     */
    public int lastWifiState;
    public String lastWifiSsid;
    /**
     * True until the first Wi-Fi state broadcast after registering has been handled; while true,
     * that broadcast refreshes the item without a toast.
     */
    public boolean ignoreWifiEvent;

    public ToggleController(Context context, ToggleListener listener) {
        this.context = context;
        this.listener = listener;
        // Main-thread handler handed to the rotation and mobile-data observers and used for Wi-Fi
        // refresh messages.
        mainHandler = new Handler(Looper.getMainLooper());

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the cache keeps its defaults, 0 and null, and updateWifiState does
        // nothing.
        if (wifiManager != null) {
            lastWifiState = wifiManager.getWifiState();
            lastWifiSsid = AppUtils.getWifiSsid(context);
        }

    }

    /**
     * On shows at full opacity, off at half.
     */
    public final void setEnabledAlpha(View v, boolean enabled) {
        v.setAlpha(enabled ? 1.0f : 0.5F);
    }

    /**
     * Fills one menu cell from items[position]. The default icon is set first; then each item
     * applies its state-dependent icon, alpha, label or badge.
     */
    public void bindView(View view, int position, List<MenuItem2> items) {
        ImageView image = (ImageView) view.findViewById(android.R.id.icon);
        TextView label = (TextView) view.findViewById(R.id.label);

        // INVISIBLE keeps the label's space in the cell even when titles are hidden.
        if (TouchSettings.isShowMenuTitle()) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.INVISIBLE);
        }

        if (items.size() < 8) {
            label.setMaxLines(1);
        } else {
            label.setMaxLines(1);
        }
        //ellipsize
        label.setEllipsize(TextUtils.TruncateAt.END);


        MenuItem2 info = items.get(position);
        image.setImageResource(info.iconRes);
        // Action 42 is the play/pause item; its icon follows PlaybackController and overrides the
        // default set above.
        if (info.action == 42) {
            if (PlaybackController.SingletonHolder.INSTANCE.isPlaying()) {
                image.setImageResource(R.drawable.menu_pause);
            } else {
                image.setImageResource(R.drawable.menu_play);
            }
            label.setText(info.titleRes);
        } else if (info == MenuItem2.Item_WIFI) {
            // Disabling counts as off and enabling as on, so the icon changes as soon as a switch
            // starts; an unknown state draws as on.
            if (lastWifiState == WifiManager.WIFI_STATE_DISABLING || lastWifiState == WifiManager.WIFI_STATE_DISABLED) {
                setEnabledAlpha(image, false);
            } else if (lastWifiState == WifiManager.WIFI_STATE_ENABLING || lastWifiState == WifiManager.WIFI_STATE_ENABLED) {
                setEnabledAlpha(image, true);
            } else if (lastWifiState == WifiManager.WIFI_STATE_UNKNOWN) {
                setEnabledAlpha(image, true);
            }
            // The SSID replaces the title when known; updateWifiState stores one only while Wi-Fi
            // is enabled.
            if (!TextUtils.isEmpty(lastWifiSsid)) {
                label.setText(lastWifiSsid);
            } else {
                label.setText(info.titleRes);
            }
        } else if (info == MenuItem2.Item_BLUETOOTH) {
            setEnabledAlpha(image, AppUtils.isBluetoothEnabled());
            label.setText(info.titleRes);
        } else if (info == MenuItem2.Item_AIRPLANE) {
            Context ctx = image.getContext();
            boolean enabled = Settings.System.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            setEnabledAlpha(image, enabled);
            label.setText(info.titleRes);
        } else if (info == MenuItem2.Item_MOBILE_DATA) {
            final String MOBILE_DATA = "mobile_data";
            // A missing mobile_data setting reads as 1, so the item draws as on.
            int enable = Settings.Secure.getInt(image.getContext().getContentResolver(), MOBILE_DATA, 1);
            setEnabledAlpha(image, enable == 1);
            label.setText(info.titleRes);
        } else if (info == MenuItem2.Item_ROTATE) {
            Context ctx = image.getContext();
            boolean enabled = false;
            // A missing rotation setting throws SettingNotFoundException, and the item then draws
            // as off.
            try {
                enabled = Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
            } catch (Throwable ignored) {
            }
            setEnabledAlpha(image, enabled);
            label.setText(info.titleRes);
        } else if (info == MenuItem2.Item_BOOST) {
            label.setText(this.context.getResources().getString(info.titleRes));
            // The boost cell's root view must be an UnReadLayout, which holds the notice badge.
            UnReadLayout layout = (UnReadLayout) view;
            DonutProgress progressBar = (DonutProgress) view.findViewById(R.id.circle_progress);
            if (progressBar != null) {
                // The ring's maximum is fixed at 100, so the memory value is shown as a share of
                // 100.
                int percent = DeviceInfo.getMemoryUsagePercent(view.getContext());
                progressBar.setMax(100);
                progressBar.setProgress(percent);
            }
            boolean should = BoostNoticeHelper.shouldShowNotice(context);
            if (should) {
                // Reads remote config boost_notice_type, default 1. Type 1 shows the boost_high
                // text with badge type 2; any other value uses badge type 1 with its current text.
                int i = (int) RemoteConfigs.getLong("boost_notice_type", 1L);
                if (i == 1) {
                    layout.setText(context.getString(R.string.boost_high));
                    layout.setType(2);
                } else {
                    layout.setType(1);
                }
                layout.show();
            } else {
                layout.hide();
            }
        } else if (info == MenuItem2.Item_SOUND) {
            // Without an AudioManager only the title and the default icon are drawn.
            if (audioManager == null) {
                label.setText(this.context.getResources().getString(info.titleRes));
                image.setImageResource(info.iconRes);
                return;
            }
            int flags = CapSettings.getSoundFlags();
            label.setText(this.context.getResources().getString(info.titleRes));
            // When the sound flags include 2, the icon follows the ringer and is non-silent only
            // in normal mode. Otherwise, on API 23 and up, it follows music stream mute; below 23
            // the default icon stays.
            if ((flags & 2) != 0) {
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    image.setImageResource(R.drawable.menu_no_silent);
                } else {
                    image.setImageResource(R.drawable.menu_silent);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    boolean isStreamMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
                    if (isStreamMute) {
                        image.setImageResource(R.drawable.menu_silent);
                    } else {
                        image.setImageResource(R.drawable.menu_no_silent);
                    }
                }
            }
        } else if (info.action == 38) {
            // Action 38 holds a flattened component name. When it parses, the app's icon and label
            // are shown; otherwise the item's own resources are used.
            String className = info.component;
            ComponentName componentName = null;
            if (className != null) {
                componentName = ComponentName.unflattenFromString(className);
            }
            if (componentName != null) {
                Glide.with(view.getContext()).load(componentName).into(image);
                AppLabelLoader.bindAppLabel(componentName.getPackageName(), label);
            } else {
                image.setImageResource(info.iconRes);
                label.setText(info.titleRes);
            }
        } else {
            label.setText(this.context.getResources().getString(info.titleRes));
        }
    }

    /**
     * Built once and cached, so unregisterReceivers removes the same observer instance that
     * registerReceivers added.
     */
    public final ContentObserver getSettingsObserver() {
        if (settingsObserver == null) {

            settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {

                    // URIs under removeUri are dropped first; the rest need at least two path
                    // segments, and the first one names the changed setting.
                    if (uri.toString().startsWith(ConfigProvider.removeUri.toString())) {
                        return;
                    }
                    List<String> segments = uri.getPathSegments();
                    if (segments != null && segments.size() >= 2) {
                        String table = segments.get(0);
                        String key = segments.get(1);
                        //boost
                        if ("boost_last_time".equals(table) ||
                            "boost_strong_notice_last_click".equals(table)) {
                            if (listener != null) {
                                listener.onToggle(MenuItem2.Item_BOOST);
                            }
                        }
                    }
                }
            };
        }
        return settingsObserver;
    }

    public void registerReceivers() {
        // Set before registering, since the Wi-Fi state broadcast is sticky and can arrive
        // straight after registration.
        ignoreWifiEvent = true;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction("android.media.STREAM_MUTE_CHANGED_ACTION");
        // A failed registration is swallowed; that source stays silent while the others still
        // work.
        try {
            context.registerReceiver(wifiReceiver, filter);
        } catch (Throwable ignored) {
        }
        try {
            context.getContentResolver().registerContentObserver(ConfigProvider.contentUri, true,
                getSettingsObserver());
        } catch (Throwable ignored) {
        }

        if (rotationObserver == null) {
            // The observers for the auto-rotate and mobile_data settings are created once and
            // reused across register cycles.
            rotationObserver = new FavObserver(this, this.context, Settings.System.ACCELEROMETER_ROTATION, mainHandler);
        }
        rotationObserver.register();
        if (mobileDataObserver == null) {
            mobileDataObserver = new FavObserverWithFlag(this, this.context, "mobile_data", mainHandler, true);
        }
        mobileDataObserver.register();

        // A fresh worker thread is made on each registration; Wi-Fi switch messages from
        // handleClick are queued there, off the main thread.
        workerThread = new HandlerThread("wifi_settings");
        workerThread.start();
        workerHandler = new WeakCallbackHandler<>(this, workerThread.getLooper());
        // powerSaveListener redraws the playlist item when playback state changes.
        PlaybackController.SingletonHolder.INSTANCE.addListener(powerSaveListener);

    }

    /**
     * Maps each action to a small id, then refreshes the matching items through the listener; an
     * unlisted action leaves id at -1 and does nothing.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            int id = -1;
            boolean showToast = false;
            switch (action) {
                case "android.media.STREAM_MUTE_CHANGED_ACTION":
                    id = 0;
                    break;
                case AudioManager.RINGER_MODE_CHANGED_ACTION:
                    id = 1;
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    id = 2;
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    id = 3;
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    id = 4;
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    id = 5;
                    break;
            }
            switch (id) {
                case 0:
                // Stream mute and ringer mode changes both redraw the sound item.
                case 1: {
                    if (listener != null) {
                        listener.onToggle(MenuItem2.Item_SOUND);
                    }
                }
                break;
                case 2:
                    // A network change can change the SSID, so the Wi-Fi cache is rechecked
                    // without a toast.
                    updateWifiState(false);
                    break;
                case 5: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    // A toast appears only for a settled on or off state, not while turning on or
                    // off, and its text follows the adapter's current state.
                    showToast = (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF);
                    if (listener != null) {
                        listener.onToggle(MenuItem2.Item_BLUETOOTH);
                    }
                    if (showToast) {
                        if (AppUtils.isBluetoothEnabled()) {
                            AppUtils.showToastRes(ToggleController.this.context, R.string.bluetooth_on, Toast.LENGTH_SHORT);
                        } else {
                            AppUtils.showToastRes(ToggleController.this.context, R.string.bluetooth_off, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
                case 3: {
                    if (listener != null) {
                        listener.onToggle(MenuItem2.Item_AIRPLANE);
                    }
                    // A connectivity change redraws the airplane item and rechecks the Wi-Fi
                    // cache.
                    updateWifiState(false);
                }
                break;
                case 4: {
                    // A missing extra reads as disabling. Only enabled or disabled count as
                    // settled, and a toast needs a settled state, a cleared ignoreWifiEvent and an
                    // actual change inside updateWifiState.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
                    int state = (wifiState == WifiManager.WIFI_STATE_ENABLED
                        || wifiState == WifiManager.WIFI_STATE_DISABLED) ? 1 : 0;
                    updateWifiState(!ignoreWifiEvent && state != 0);
                    ignoreWifiEvent = false;
                }
                break;
            }
        }
    };

    /**
     * Performs the clicked toggle and returns true when it acted: sound, Wi-Fi off, Bluetooth off
     * and a started or running rotate spin return true. Wi-Fi on, boost, unsupported cases and
     * other items return false.
     */
    public boolean handleClick(MenuItem2 info, View view) {
        boolean handled = false;
        if (info == MenuItem2.Item_SOUND) {
            ActionHelper.adjustSoundMode(context);
        } else if (info == MenuItem2.Item_WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return handled;
            }
            // Enabled or enabling counts as on, so a click while Wi-Fi is switching on turns it
            // off; the switch itself runs on the worker thread.
            int wifiState = wm.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_ENABLED
                || wifiState == WifiManager.WIFI_STATE_ENABLING) {
                workerHandler.obtainMessage(MSG_DISABLE_WIFI).sendToTarget();
            } else {
                workerHandler.obtainMessage(MSG_ENABLE_WIFI).sendToTarget();
                return handled;
            }
        } else if (info == MenuItem2.Item_BLUETOOTH) {
            // Only switching Bluetooth off happens here, and only where the device allows it.
            if (DeviceCapabilities.canToggleBluetooth() && AppUtils.isBluetoothEnabled()) {
                AppUtils.setBluetoothEnabled(false);
            } else {
                return handled;
            }
        } else if (info == MenuItem2.Item_ROTATE) {
            // A spin in progress swallows the click but still reports it as handled.
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                return true;
            }
            if (AppUtils.canWriteSettings(context)) {
                float toValue = 0;
                float fromValue = view.getRotation();
                boolean enabled = false;
                try {
                    enabled = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
                } catch (Throwable ignored) {
                }
                // Spins a full turn from the current angle, backwards when rotation is on. For
                // example, on at 0 degrees goes from 0 to -360 over 1.5 s, then AutoRotateListener
                // writes the flipped setting.
                toValue = enabled ? -360 : 360;
                rotateAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, fromValue, toValue);
                rotateAnimator.setDuration(1500);
                rotateAnimator.setInterpolator(Interpolators.decelerate);
                rotateAnimator.addListener(new AutoRotateListener(this, enabled));
                rotateAnimator.start();
            } else {
                return handled;
            }
        } else if (info == MenuItem2.Item_BOOST) {
            UnReadLayout layout = (UnReadLayout) view;
            // Tapping a shown badge stores the click time under boost_strong_notice_last_click and
            // hides the badge; the click still returns false.
            if (layout.shown) {
                AppSettings.putLongSetting("boost_strong_notice_last_click", System.currentTimeMillis());
                layout.hide();
            }
            return handled;
        } else {
            return handled;
        }
        return true;
    }

    public interface ToggleListener {
        void onToggle(MenuItem2 info);
    }

    /**
     * Undoes registerReceivers. Each step tolerates a source that failed to register, but
     * workerThread must have been created by registerReceivers.
     */
    public void unregisterReceivers() {
        try {
            context.unregisterReceiver(wifiReceiver);
        } catch (Throwable ignored) {
        }
        try {
            context.getContentResolver().unregisterContentObserver(getSettingsObserver());
        } catch (Throwable ignored) {
        }
        if (rotationObserver != null) {
            rotationObserver.resolver.unregisterContentObserver(rotationObserver);
        }
        if (mobileDataObserver != null) {
            mobileDataObserver.resolver.unregisterContentObserver(mobileDataObserver);
        }
        // quitSafely lets messages already due finish before the worker thread stops.
        workerThread.quitSafely();
        PlaybackController.SingletonHolder.INSTANCE.removeListener(powerSaveListener);

    }

    /**
     * Message codes: enable and disable are handled on the worker, and refresh is queued on
     * mainHandler.
     */
    private static final int MSG_REFRESH_WIFI = 3;
    private static final int MSG_DISABLE_WIFI = 2;
    private static final int MSG_ENABLE_WIFI = 1;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // After enabling, the refresh message waits 100 ms; after disabling, it is queued at
            // once.
            case MSG_ENABLE_WIFI: {
                AppUtils.setWifiEnabled(context, true);
                Message obtain = mainHandler.obtainMessage(MSG_REFRESH_WIFI);
                mainHandler.sendMessageDelayed(obtain, 100);
            }
            break;
            case MSG_DISABLE_WIFI: {
                AppUtils.setWifiEnabled(context, false);
                mainHandler.obtainMessage(MSG_REFRESH_WIFI).sendToTarget();
            }
            break;
            case MSG_REFRESH_WIFI: {
                // Rechecks the Wi-Fi cache without a toast.
                updateWifiState(false);
            }
            break;
        }
        return true;
    }

    /**
     * Reads the current Wi-Fi state, and the SSID only when enabled. The listener is told, and a
     * toast shows if asked, only when the state or SSID differs from the cache.
     */
    public final void updateWifiState(boolean showToast) {
        if (wifiManager == null) {
            return;
        }
        int state = wifiManager.getWifiState();
        String ssid = null;
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            ssid = AppUtils.getWifiSsid(context);
        }
        // For example, cached as enabled with SSID home and now disabled: the state differs, so
        // the cache becomes disabled with no SSID and the Wi-Fi item redraws.
        if (lastWifiState != state || !TextUtils.equals(ssid, lastWifiSsid)) {
            lastWifiState = state;
            lastWifiSsid = ssid;
            if (listener != null) {
                listener.onToggle(MenuItem2.Item_WIFI);
            }
            if (showToast) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                boolean wifiEnabled = wm != null && wm.isWifiEnabled();
                // The toast text comes from a fresh isWifiEnabled read, not from the state
                // captured above.
                if (wifiEnabled) {
                    AppUtils.showToastRes(context, R.string.wifi_on, Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToastRes(context, R.string.wifi_off, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * The panel went away: a running rotation spin is finished at once, so the setting it writes
     * at its end is applied now.
     */
    public void onPause() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
    }

    /**
     * Redraws the boost item on request from outside this class.
     */
    public void notifyBoostChanged() {
        if (listener != null) {
            listener.onToggle(MenuItem2.Item_BOOST);
        }
    }

    /**
     * Playback state changes are forwarded as a redraw of the playlist item.
     */
    public PlaybackController.NoOpPlaybackListener powerSaveListener = new PlaybackController.NoOpPlaybackListener() {
        @Override
        public void onPlaybackStateChanged2() {
            if (listener != null) {
                listener.onToggle(MenuItem2.Item_PLAYLIST);
            }
        }
    };
}
