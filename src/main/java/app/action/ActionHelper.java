/*
 * Static helpers that report analytics events, build volume-adjust flags, toggle ringer and media
 * mute, open a permission settings screen, and load a dimmed, rounded image into a view. Every
 * reporting method ends in trackEvent, which turns an optional Bundle into a map for
 * MobclickAgent. adjustSoundMode reads permission and flag bits from CapSettings and calls
 * getVolumeFlags before each media stream change.
 */
package app.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.MobclickAgent;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.click.ClickHandler;
import app.tortemex.menu.MenuPanel;
import app.image.AppRequestBuilder;
import app.image2.Callback;
import app.image2.DrawableTarget;
import app.image.filter.ColorFilterTransformation;
import app.image.transform.RoundedCornerTransform;
import app.lifecycle.AppContextProvider;
import app.lifecycle.PrefsStore;
import app.util.AppUtils;
import app.popup.DeviceCapabilities;
import app.task.CapSettings;
import app.volume.OpenSilentGuideTask;
import app.ui.display.DensityUtils;
import app.ui.display.IntentUtils;
import app.ui.handlers.GestureActions;

import java.util.HashMap;
import java.util.Set;

public class ActionHelper {

    public static Path clipPath;

    /**
     * Sends the event id "screenshot_error_" followed by the code with no extras, so code 3 is
     * reported as "screenshot_error_3".
     */
    public static void trackScreenshotError(int e) {
        trackEvent("screenshot_error_" + e, null);
    }

    /**
     * Builds flags for adjustStreamVolume. Vibrate is always set. Sound playback is added only
     * when CapSettings.isMusicAware() holds and no music is active. The volume UI follows showUi,
     * and ringer-mode changes are always cleared on return. Example: music-aware, nothing playing
     * and showUi false gives FLAG_VIBRATE | FLAG_PLAY_SOUND.
     */
    public static int getVolumeFlags(AudioManager am, boolean showUi) {
        int volumeFlags;
        if (CapSettings.isMusicAware() && !am.isMusicActive()) {
            volumeFlags = AudioManager.FLAG_VIBRATE | AudioManager.FLAG_PLAY_SOUND
                    | AudioManager.FLAG_ALLOW_RINGER_MODES;
        } else {
            volumeFlags = AudioManager.FLAG_VIBRATE | AudioManager.FLAG_ALLOW_RINGER_MODES;
        }
        if (showUi) {
            volumeFlags = volumeFlags | AudioManager.FLAG_SHOW_UI;
        } else {
            volumeFlags = volumeFlags & ~AudioManager.FLAG_SHOW_UI;
        }
        return volumeFlags & ~AudioManager.FLAG_ALLOW_RINGER_MODES;
    }

    /**
     * Returns true until the "guide_showed" preference is stored as true; a missing preference
     * reads as false, so a fresh install returns true.
     */
    public static boolean isGuideNotShown() {
        return !PrefsStore.getBooleanPref("guide_showed", false);
    }


    /**
     * Below API 23, when DeviceCapabilities.isColorOs() holds, it first tries an explicit vendor
     * permission screen and passes this app's package name as an extra. If that intent can't be
     * resolved or fails to start, it falls back to IntentUtils.openSettings.
     */
    public static void openPermissionSettings(Context context) {
        if (Build.VERSION.SDK_INT < 23 && DeviceCapabilities.isColorOs()) {
            Intent intent = new Intent();
            ComponentName cn = ComponentName.unflattenFromString("com.coloros.safecenter/.permission.PermissionManagerActivity");
            intent.putExtra("packagename", context.getPackageName());
            intent.setComponent(cn);
            if (IntentUtils.canResolveIntent(context, intent) && IntentUtils.startIntent(context, intent)) {
                return;
            }
        }
        IntentUtils.openSettings(context);
    }

    /**
     * A step of the screenshot flow that failed; reported like trackScreenshotError.
     */
    public static void reportStep(int step) {
        trackScreenshotError(step);
    }

    public static void logEvent(String eventId, Bundle extras) {
        trackEvent(eventId, extras);
    }

    public static void reportCapSuccessPer() {
        trackEvent("cap_success_per", null);
    }

    public static void reportCapSuccess() {
        trackEvent("cap_success", null);
    }

    public static ClickHandler cacheHolder;

    /**
     * Logs the id with its caller, then copies each non-null extra into a map. A null or empty
     * Bundle leaves the map null, and the event is sent without attributes. If every value is
     * null, the map is empty but non-null, so onEventObject still gets called. Nothing is sent
     * when AppContextProvider returns no context.
     */
    public static void trackEvent(String eventId,
                                  final android.os.Bundle extras) {
        AppUtils.logWithCaller("---track umeng--->" + eventId);
        HashMap<String, Object> eventMap = null;
        if (extras != null && !extras.isEmpty()) {
            eventMap = new HashMap<>(extras.size());
            Set<String> keySet = extras.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    Object o = extras.get(key);
                    if (o != null) {
                        eventMap.put(key, o);
                    }
                }
            }
        }

        Context context = AppContextProvider.get();
        if (context != null) {
            if (eventMap != null) {
                MobclickAgent.onEventObject(context, eventId, eventMap);
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * Without the permission, it dismisses the open menu panel with an OpenSilentGuideTask and
     * changes no sound state; with no panel it just returns. Otherwise bit 2 of
     * CapSettings.getSoundFlags() toggles the ringer and bit 4 covers media volume.
     */
    public static void adjustSoundMode(Context context) {
        if (!CapSettings.isPermissionGranted(context)) {
            FloatDotManager dotManager = FloatDotManager.Holder.INSTANCE;
            OpenSilentGuideTask guideTask = new OpenSilentGuideTask(context);
            MenuView menuView = dotManager.panel;
            if (menuView != null) {
                ((MenuPanel)menuView).dismissAnimated(guideTask);
            }
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return;
        int soundFlags = CapSettings.getSoundFlags();
        // ADJUST_MUTE, ADJUST_UNMUTE and ADJUST_TOGGLE_MUTE need API 23, so older versions
        // return before any change.
        if (Build.VERSION.SDK_INT < 23) return;
        // Normal ringer mode goes to silent paired with ADJUST_MUTE. Silent or vibrate goes back
        // to normal paired with ADJUST_UNMUTE. Example: flags 6 in normal mode silence the ringer
        // and then mute music.
        if ((soundFlags & 2) != 0) {
            int volume = 0;
            int ringerMode = am.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                ringerMode = AudioManager.RINGER_MODE_SILENT;
                volume = AudioManager.ADJUST_MUTE;
            } else {
                ringerMode = AudioManager.RINGER_MODE_NORMAL;
                volume = AudioManager.ADJUST_UNMUTE;
            }
            am.setRingerMode(ringerMode);
            //adjust media volume
            if ((soundFlags & 4) != 0) {
                int volumeFlags = getVolumeFlags(am, false);
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, volume, volumeFlags);
            }
        } else if ((soundFlags & 4) != 0) {
            int volumeFlags = getVolumeFlags(am, false);
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE, volumeFlags);
        }
    }

    /**
     * Loads uri as a drawable through the GestureActions request manager. It applies a color
     * filter and rounds all corners by 10 dp. Memory and disk caches are bypassed, so each call
     * decodes the image again. The result goes to a DrawableTarget bound to target and callback.
     */
    public static void loadBlurImage(Context context, View target, Uri uri, Callback callback) {
        MultiTransformation transform = new MultiTransformation<>(
                new ColorFilterTransformation(0x90000000),
                new RoundedCornerTransform(DensityUtils.dpToPxInt(10.0F),
                        0, RoundedCornerTransform.CornerType.ALL));
        RequestBuilder builder =  GestureActions.getManager(context).
                asDrawable();
        // set the model directly on the request
        RequestBuilder request = (AppRequestBuilder) builder;
        request.load(uri);
        ((AppRequestBuilder) builder).transform(transform)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new DrawableTarget(target,callback));
    }
}
