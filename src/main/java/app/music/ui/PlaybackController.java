package app.music.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.briviren.lib.cap.screenshot.PermissionReqActivity;
import com.briviren.torderia.app.BeyondNotificationListener;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.music.MediaPlaybackService;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.MenuPanel;
import app.lifecycle.AppContextProvider;
import app.util.AppUtils;
import torderia.service.PlaceholderHolder;
import torderia.service.ReservedHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackController {

    /**
     * Session currently being controlled. It is replaced in updateActiveController and in the
     * browser's onConnected, and set to null when its session is destroyed or no match is found.
     */
    public MediaController controller;
    public MediaSessionManager sessionManager;
    public AudioManager audioManager;
    public MediaBrowser mediaBrowser;
    /**
     * Notification listener component passed to getActiveSessions and to the session-change
     * subscription; reading other apps' sessions needs the user to have enabled it.
     */
    public ComponentName notificationListener;
    /**
     * Package whose session should be controlled; when it equals MusicSettings.packageName, the
     * built-in player is selected.
     */
    public String targetPackage;
    public boolean autoMode;
    public String appLabel;
    public Context context;
    /**
     * Created lazily by addListener, so every loop over it first checks for null.
     */
    public List<PlaybackListener> listeners;
    /**
     * Set before any other work in initialize, so every later call returns at once, even if the
     * first call threw partway through.
     */
    public volatile boolean initialized;
    public volatile boolean monitoring;
    /**
     * Forwards each new session list from the system so that the controlled session is chosen
     * again.
     */
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            updateActiveController(controllers);
        }
    };
    /**
     * Registered only on the current controller; it turns session events into PlaybackListener
     * calls.
     */
    public MediaController.Callback controllerCallback = new MediaController.Callback() {
        @Override
        public void onSessionDestroyed() {
            // Detaches from a destroyed session and forgets it, so transport calls stop reaching
            // it; listeners are not told here.
            if (controller != null) {
                controller.unregisterCallback(controllerCallback);
                controller = null;
            }
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);

            if (extras != null) {
                if (listeners != null) {
                    for (PlaybackListener listener : listeners) {
                        listener.onExtrasChanged2(extras);
                    }
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            // Null states are ignored. The listener method takes no arguments, so anything a
            // listener needs must come from controller.
            if (state == null) return;
            if (listeners != null) {
                for (PlaybackListener listener : listeners) {
                    listener.onPlaybackStateChanged2();
                }
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            // Null metadata is ignored; as with state, listeners get a bare signal and read
            // details from controller.
            if (metadata == null) return;
            if (listeners != null) {
                for (PlaybackListener listener : listeners) {
                    listener.onMetadataChanged2();
                }
            }
        }
    };

    /**
     * Duplicates are kept: a listener added twice receives each event twice, and removeListener
     * removes only one copy.
     */
    public void addListener(PlaybackListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Callback for the built-in player's MediaBrowser. On connect it builds a controller from the
     * service's session token, bypassing updateActiveController, and then notifies listeners.
     */
    public MediaBrowser.ConnectionCallback browserCallback = new MediaBrowser.ConnectionCallback() {

        @Override
        public void onConnected() {

            // Get the token for the MediaSession
            MediaSession.Token token = mediaBrowser.getSessionToken();
            // Create and save the controller
            controller = new MediaController(context, token);
            controller.registerCallback(controllerCallback);

            if (listeners != null) {
                for (PlaybackListener listener : listeners) {
                    listener.onBrowserConnected();
                }
            }
        }

        // A failed connection leaves controller unchanged; togglePlayPause tries connecting again
        // on a later press.
        @Override
        public void onConnectionFailed() {

        }

        @Override
        public void onConnectionSuspended() {
            if (listeners != null) {
                for (PlaybackListener listener : listeners) {
                    listener.onBrowserSuspended();
                }
            }
        }
    };

    /**
     * Sends one full key press, down then up with the same uptime timestamp, for players driven by
     * media buttons rather than transport controls. The controller must not be null.
     */
    public final void sendMediaKey(MediaController controller, int keyCode) {
        final long eventtime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keyCode, 0);
        controller.dispatchMediaButtonEvent(downEvent);
        controller.dispatchMediaButtonEvent(upEvent);
    }

    public void initialize() {
        if (initialized) return;
        initialized = true;
        context = AppContextProvider.getContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        sessionManager = (MediaSessionManager) this.context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Component handed to the session manager as proof of notification access.
        notificationListener = new ComponentName(context, BeyondNotificationListener.class);

        String resolvedPackage = MusicSettings.getMusicApp();
        mediaBrowser = new MediaBrowser(this.context, new ComponentName(this.context, MediaPlaybackService.class), browserCallback, null);
        if ("touch://auto".equals(resolvedPackage)) {
            autoMode = true;
            MediaController foundController = findPlayingController();
            resolvedPackage = foundController != null ? foundController.getPackageName() : null;
            if (resolvedPackage == null) {
                //use empty media player as default
                resolvedPackage = context.getPackageName();
            }
        } else {
            autoMode = false;
        }
        this.targetPackage = resolvedPackage;
        boolean find = false;
        // The built-in player needs no package lookup, because its label comes from resources.
        if (isOwnPackage(targetPackage)) {
            find = true;
            appLabel = context.getString(R.string.musicbrowserlabel);
        } else {
            PackageManager packageManager = this.context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    appLabel = applicationInfo.loadLabel(packageManager).toString();
                    find = true;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            if (find) {
                refreshSessions();
            } else {
                //use empty media player as default
                targetPackage = MusicSettings.packageName;
                appLabel = context.getString(R.string.musicbrowserlabel);
            }
        }
    }

    /**
     * Returns the first active session, in list order, whose state is PLAYING. Paused or buffering
     * sessions are skipped. It returns null when there is no session manager, the listener is
     * disabled, the query throws, or nothing is playing.
     */
    public final MediaController findPlayingController() {
        List<MediaController> controllers = null;
        if (sessionManager != null) {
            // Without an enabled listener, the session query is not attempted, so controllers
            // stays null and the method returns null.
            if (BeyondNotificationListener.isListenerEnabled(this.context)) {
                try {
                    controllers = sessionManager.getActiveSessions(notificationListener);
                } catch (Exception ignore) {
                    return null;
                }
            }
            if (controllers == null) return null;
            for (MediaController temp : controllers) {
                if (temp != null) {
                    PlaybackState state = temp.getPlaybackState();
                    if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                        return temp;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Goes to the previous track: the built-in player through transport controls, other apps
     * through a media key press. Unlike skipNext, it does not call startMonitoring, so it does
     * nothing while no controller has been picked yet.
     */
    public void skipPrevious() {
        initialize();
        if (ensurePermissions()) return;
        if (controller != null) {
            if (isOwnPlayerSelected()) {
                controller.getTransportControls().skipToPrevious();
            } else {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }
    }

    public void skipNext() {
        initialize();
        if (ensurePermissions()) return;
        // Registers the EventBus and session listeners so that a controller can be picked up for
        // this and later presses.
        startMonitoring();
        if (controller != null) {
            if (isOwnPlayerSelected()) {
                controller.getTransportControls().skipToNext();
            } else {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }

    /**
     * Returns true when the action must stop because something is missing. For the built-in
     * player, that is storage read permission, and the permission request screen is passed to the
     * menu panel's dismissAnimated. For another app, it is the enabled notification listener, and
     * NotificationGuideLauncher is passed the same way.
     */
    public final boolean ensurePermissions() {
        //if is use own player,request permissions first;
        boolean isOwnPlayer = isOwnPlayerSelected();
        if (isOwnPlayer && !AppUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            FloatDotManager floatDotManager = FloatDotManager.SharedHolder.instance;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PermissionReqActivity.launch(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                }
            };
            MenuView panel = floatDotManager.panel;
            // With no panel, no screen is launched, yet true is still returned and the caller
            // skips its action.
            if (panel != null) {
                ((MenuPanel) panel).dismissAnimated(runnable);
            }
            return true;
        }
        if (!isOwnPlayer && !BeyondNotificationListener.isListenerEnabled(context)) {
            FloatDotManager floatDotManager = FloatDotManager.SharedHolder.instance;
            NotificationGuideLauncher launcher = new NotificationGuideLauncher(this);
            MenuView panel = floatDotManager.panel;
            if (panel != null) {
                ((MenuPanel) panel).dismissAnimated(launcher);
            }
            return true;
        }
        return false;
    }

    /**
     * True only when targetPackage exactly equals MusicSettings.packageName.
     */
    public boolean isOwnPlayerSelected() {
        return isOwnPackage(targetPackage);
    }

    /**
     * Compares as String.equals, so a null packageName gives false.
     */
    public boolean isOwnPackage(String packageName) {
        return MusicSettings.packageName.equals(packageName);
    }

    /**
     * Buffering counts as playing; the result is false when there is no controller or no state.
     */
    public boolean isPlaying() {
        if (controller == null) return false;
        PlaybackState state = controller.getPlaybackState();
        return state != null && (state.getState() == PlaybackState.STATE_PLAYING || state.getState() == PlaybackState.STATE_BUFFERING);
    }

    /**
     * EventBus handler for the user's choice of app. It drops the current controller first, then
     * resolves the package the same way initialize does. The built-in player gets its browser
     * connected; another app only gets its label refreshed, and the old label stays if the package
     * is not installed. Listeners receive the resolved package before refreshSessions picks the
     * new controller.
     */
    @Subscribe
    public void handleMediaAppSelectedEvent(AppEntry item) {
        if (controller != null) {
            controller.unregisterCallback(controllerCallback);
        }
        controller = null;
        String resolvedPackage = item.packageName;
        if ("touch://auto".equals(resolvedPackage)) {
            autoMode = true;
            MediaController foundController = findPlayingController();
            resolvedPackage = foundController != null ? foundController.getPackageName() : null;
            if (resolvedPackage == null) {
                //use empty media player as default
                resolvedPackage = context.getPackageName();
            }
        } else {
            autoMode = false;
        }
        targetPackage = resolvedPackage;
        if (isOwnPackage(targetPackage)) {
            appLabel = context.getString(R.string.musicbrowserlabel);
            if (!mediaBrowser.isConnected()) {
                try {
                    mediaBrowser.connect();
                } catch (Throwable ignore) {
                }
            }
        } else {
            PackageManager packageManager = this.context.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(targetPackage, PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    appLabel = applicationInfo.loadLabel(packageManager).toString();
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        ResolveInfo resolveInfo = item.resolveInfo;
        if (listeners != null) {
            for (PlaybackListener listener : listeners) {
                listener.onMediaAppSelected(resolveInfo, resolvedPackage);
            }
        }
        refreshSessions();
    }

    @Subscribe
    public void handleMusicEvent(MusicEvent event) {
        // The own player's library has loaded: pick up its session again so listeners show it.
        refreshSessions();
    }

    /**
     * With a controller, this sends PAUSE when the state is PLAYING and PLAY otherwise, including
     * when the state is null. Without a controller, the built-in player reconnects its browser so
     * onConnected builds one, and one specific package only gets a toast. Any other app gets a
     * PLAY key broadcast addressed to its package.
     */
    public void togglePlayPause() {
        initialize();
        if (ensurePermissions()) return;

        if (controller != null) {
            if (controller.getPlaybackState() != null) {
                if (controller.getPlaybackState().getState() != PlaybackState.STATE_PLAYING) {
                    sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PLAY);
                } else {
                    sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PAUSE);
                    isPlaying();
                    // Only for this one package are listeners told, through onPausedByUser, that a
                    // pause came from the user.
                    if ("com.tencent.ibg.joox".equals(targetPackage) && listeners != null) {
                        for (PlaybackListener listener : listeners) {
                            listener.onPausedByUser();
                        }
                    }
                }
            } else {
                sendMediaKey(controller, KeyEvent.KEYCODE_MEDIA_PLAY);
            }
        } else {
            if (isOwnPlayerSelected()) {
                try {
                    if (!mediaBrowser.isConnected()) {
                        mediaBrowser.connect();
                    } else if (controller == null) {
                        mediaBrowser.disconnect();
                        mediaBrowser.connect();
                    }
                } catch (Throwable ignore) {
                }
            } else if ("com.musicplayer.playermusic".equals(targetPackage)) {
                AppUtils.showToastRes(context, R.string.active_music_player, Toast.LENGTH_SHORT);
            } else {
                Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                keyIntent.setPackage(targetPackage);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach an app that is in the
                // stopped state.
                keyIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                final long eventtime = SystemClock.uptimeMillis();
                KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                KeyEvent upEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0);
                // The same intent is broadcast twice: first with the down event, then with the
                // extra replaced by the up event.
                keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                context.sendBroadcast(keyIntent);
                keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                context.sendBroadcast(keyIntent);
            }
        }
    }

    /**
     * Removes one occurrence; it has no effect if the listener is absent or none was ever added.
     */
    public void removeListener(PlaybackListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void startMonitoring() {
        initialize();
        if (monitoring) return;
        monitoring = false;
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignore) {
        }
        if (isOwnPlayerSelected()) {
            try {
                if (!mediaBrowser.isConnected()) {
                    mediaBrowser.connect();
                }
            } catch (Throwable ignore) {
            }
        }

        if (sessionManager != null) {
            try {
                sessionManager.addOnActiveSessionsChangedListener(sessionsListener, notificationListener);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * EventBus handler on the main thread for ReservedHolder. It re-adds the session-change
     * subscription and, unless the built-in player is selected, fetches the current sessions at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNcConnectEvent(ReservedHolder event) {
        if (sessionManager != null) {
            try {
                sessionManager.addOnActiveSessionsChangedListener(sessionsListener, notificationListener);
            } catch (Throwable ignore) {
            }
            if (!isOwnPlayerSelected()) {
                refreshSessions();
            }
        }
    }

    /**
     * Fetches the active sessions and hands them to updateActiveController. If the query throws,
     * including before initialize has set sessionManager, the list is null. Outside auto mode, a
     * null list keeps the built-in player's current controller and clears any other.
     */
    public void refreshSessions() {
        List<MediaController> controllers = null;
        try {
            controllers = sessionManager.getActiveSessions(notificationListener);
        } catch (Throwable ignore) {
        }
        updateActiveController(controllers);
    }

    /**
     * EventBus handler for PlaceholderHolder; it stops session-change updates but keeps the
     * current controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNcDisConnectEvent(PlaceholderHolder event) {
        if (sessionManager != null) {
            try {
                sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Chooses the session to control. In auto mode, a playing session wins; otherwise the last
     * listed session whose package matches the target is taken, so for the list [A, B, A2], where
     * A and A2 both belong to the target, A2 is picked. A new pick moves controllerCallback onto
     * it and fires onControllerChanged, even when it is the same controller. No pick sets
     * controller to null and fires onNoActiveController.
     */
    public void updateActiveController(List<MediaController> controllers) {
        MediaController bestController = null;
        if (autoMode) {
            bestController = findPlayingController();
        }
        if (bestController == null && this.targetPackage != null) {
            if (controllers != null) {
                // The built-in player's session belongs to this app's own package, so that name
                // replaces the settings value before matching.
                String targetPackage = isOwnPlayerSelected() ? context.getPackageName() : this.targetPackage;
                bestController = null;
                for (MediaController controller : controllers) {
                    String packageName = controller.getPackageName();
                    // There is no break, so a later match overrides an earlier one.
                    if (targetPackage.equals(packageName)) {
                        bestController = controller;
                    }
                }
            } else {
                // without a session list, the own player keeps its current controller
                if (isOwnPlayerSelected()) {
                    bestController = this.controller;
                }
            }
        }

        if (bestController != null) {
            // In auto mode the pick may belong to another app. targetPackage and the label then
            // follow it, with the label null if the package cannot be read, and onPackageChanged
            // fires before onControllerChanged.
            if (autoMode) {
                String packageName = bestController.getPackageName();
                if (!TextUtils.equals(targetPackage, packageName)) {
                    this.targetPackage = packageName;
                    String label;
                    if (!TextUtils.isEmpty(packageName)) {
                        try {
                            PackageManager packageManager = context.getPackageManager();
                            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                            if (packageInfo != null) {
                                label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                            } else {
                                label = null;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            label = null;
                        }
                    } else {
                        label = null;
                    }
                    this.appLabel = label;
                    if (listeners != null) {
                        for (PlaybackListener listener : listeners) {
                            listener.onPackageChanged();
                        }
                    }
                }
            }
            if (this.controller != null) {
                this.controller.unregisterCallback(controllerCallback);
            }
            this.controller = bestController;
            this.controller.registerCallback(controllerCallback);
            if (listeners != null) {
                for (PlaybackListener listener : listeners) {
                    listener.onControllerChanged();
                }
            }
        }
        if (bestController == null) {
            this.controller = null;
            if (listeners != null) {
                for (PlaybackListener listener : listeners) {
                    listener.onNoActiveController();
                }
            }
        }
    }

    /**
     * Observer of PlaybackController; the methods without arguments only signal a change, so
     * implementations read what they need from the controller.
     */
    public interface PlaybackListener {

        void onBrowserConnected();

        void onBrowserSuspended();

        void onPackageChanged();

        void onControllerChanged();

        void onPlaybackStateChanged2();

        void onMetadataChanged2();

        void onPausedByUser();

        void onNoActiveController();

        void onExtrasChanged2(Bundle extras);

        void onMediaAppSelected(ResolveInfo resolveInfo, String packageName);
    }

    /**
     * Every method is empty, so a subclass overrides only the events it uses.
     */
    public static class NoOpPlaybackListener implements PlaybackListener {

        @Override
        public void onBrowserConnected() {

        }

        @Override
        public void onBrowserSuspended() {

        }

        @Override
        public void onPackageChanged() {

        }

        @Override
        public void onControllerChanged() {

        }

        @Override
        public void onPlaybackStateChanged2() {

        }

        @Override
        public void onMetadataChanged2() {

        }

        @Override
        public void onPausedByUser() {

        }

        @Override
        public void onNoActiveController() {

        }

        @Override
        public void onExtrasChanged2(Bundle extras) {

        }

        @Override
        public void onMediaAppSelected(ResolveInfo resolveInfo, String packageName) {

        }
    }

    /**
     * Holds the one shared PlaybackController, created when this holder class is first used;
     * instance and INSTANCE are the same object.
     */
    @SuppressLint("StaticFieldLeak")
    public static class SingletonHolder {
        public static final PlaybackController instance = new PlaybackController();
        public static final PlaybackController INSTANCE = instance;
    }

    /**
     * Other name of SingletonHolder; both hold the same instance.
     */
    public static class Holder {
        public static final PlaybackController INSTANCE = SingletonHolder.instance;
        public static final PlaybackController instance = SingletonHolder.instance;
    }
}
