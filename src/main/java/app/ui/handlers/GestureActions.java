/*
 * Static helpers for edge gestures: the action each edge is set to, running that action when a
 * gesture ends, and analytics events. performGesture maps direction 1, 2 and 3 to the left, right
 * and bottom settings and logs a "new" event. BACK then goes through the accessibility service, or
 * opens a prompt when that service is off. Other actions pass their key code to
 * AppUtils.handleAction. On success it raises the ges_success_cnt counter and logs a "succ" event.
 * Glide access, the gesture enable flag and opening a configurable web page are also here.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import com.briviren.torderia.acc.BeyondAccessibility;
import com.briviren.torderia.guide.GestureAccDialogActivity;
import com.briviren.torderia.web.WebActivity;

import app.accessibility.AccessibilityHelper;
import app.action.ActionHelper;
import app.ads.RemoteConfig;
import app.capture.overlay.CapSettings;
import app.image.AppRequestManager;
import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.settings.AppSettings;
import app.ui.display.IntentUtils;
import app.util.AppUtils;

public class GestureActions {

    /**
     * Casts whatever Glide.with returns, so a ClassCastException follows if it is not an
     * AppRequestManager.
     */
    public static AppRequestManager getManager(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static String getBottomGestureAction() {
        // Stored values must be ActionType constant names, because performGesture passes them to
        // valueOf, which throws IllegalArgumentException for any other string.
        return PrefsStore.getStringPref("bottom_ges_action", ActionType.NONE.toString());
    }

    public static String getLeftGestureAction() {
        return PrefsStore.getStringPref("left_ges_action", ActionType.HOME.toString());
    }

    public static String getRightGestureAction() {
        return PrefsStore.getStringPref("right_ges_action", ActionType.BACK.toString());
    }

    public static void performGesture(Context context, float alpha, int direction) {
        // Weak gestures are dropped with no tracking: 0.29 returns here, 0.3 carries on.
        if (alpha < 0.3f) {
            return;
        }
        ActionType actionType = null;
        int action = 0;
        String str;
        Bundle params;
        if (direction == 1) {
            actionType = ActionType.valueOf(getLeftGestureAction());
            str = actionType.name();
            params = new Bundle();
            params.putString("action", str);
            ActionHelper.trackEvent("gesture_left_new", params);
            action = 9;
        } else if (direction == 2) {
            actionType = ActionType.valueOf(getRightGestureAction());
            str = actionType.name();
            params = new Bundle();
            params.putString("action", str);
            ActionHelper.trackEvent("gesture_right_new", params);
            action = 10;
        } else if (direction == 3) {
            actionType = ActionType.valueOf(getBottomGestureAction());
            str = actionType.name();
            params = new Bundle();
            params.putString("action", str);
            ActionHelper.trackEvent("gesture_bottom_new", params);
            action = 11;
        }
        // Runs for any direction once alpha passes, including unknown ones, before the null check.
        app.util.system.AppUtils.logActiveAction(4);
        // Directions other than 1, 2 and 3 leave actionType null and end here.
        if (actionType == null) {
            return;
        }
        boolean ret = true;
        // When the accessibility service is not enabled, BACK shows GestureAccDialogActivity
        // instead and counts as unsuccessful.
        if (actionType == ActionType.BACK) {
            Bundle params2;
            if (!CapSettings.isAccessibilityServiceEnabled(context, BeyondAccessibility.class)) {
                ret = false;
                IntentUtils.launchActivity(context, GestureAccDialogActivity.class);
            } else {
                AccessibilityHelper.InstanceHolder.INSTANCE.performAction(1);
            }
            if (ret) {
                // Read through PrefsStore and written through AppSettings; a stored 4 becomes 5.
                int res = PrefsStore.getIntPref("ges_success_cnt", 0) + 1;
                AppSettings.putIntSetting("ges_success_cnt", res);
                if (direction == 1) {
                    str = actionType.name();
                    params2 = new Bundle();
                    params2.putString("action", str);
                    ActionHelper.trackEvent("gesture_left_succ", params2);
                } else if (direction == 2) {
                    str = actionType.name();
                    params2 = new Bundle();
                    params2.putString("action", str);
                    ActionHelper.trackEvent("gesture_right_succ", params2);
                } else if (direction == 3) {
                    str = actionType.name();
                    params2 = new Bundle();
                    params2.putString("action", str);
                    ActionHelper.trackEvent("gesture_bottom_succ", params2);
                }
            }
        } else if (AppUtils.handleAction(actionType.keyCode, action, null)) {
            int res = PrefsStore.getIntPref("ges_success_cnt", 0) + 1;
            AppSettings.putIntSetting("ges_success_cnt", res);
            if (direction == 1) {
                str = actionType.name();
                params = new Bundle();
                params.putString("action", str);
                ActionHelper.trackEvent("gesture_left_succ", params);
            } else if (direction == 2) {
                str = actionType.name();
                params = new Bundle();
                params.putString("action", str);
                ActionHelper.trackEvent("gesture_right_succ", params);
            } else if (direction == 3) {
                str = actionType.name();
                params = new Bundle();
                params.putString("action", str);
                ActionHelper.trackEvent("gesture_bottom_succ", params);
            }
        }
    }

    public static boolean isGestureEnabled() {
        // Gestures stay off until ges_enable is stored as true.
        return PrefsStore.getBooleanPref("ges_enable", false);
    }

    public static void openGameWebsite(Context context) {
        String url = "https://www.game-portal.example";
        // A String under game_url in the remote config cache replaces the built-in address; a
        // value of any other type is ignored.
        if (RemoteConfig.cache.containsKey("game_url")) {
            Object obj = RemoteConfig.cache.get("game_url");
            if (obj instanceof String) {
                url = (String) obj;
            }
        }
        // An empty remote value makes the method do nothing.
        if (!TextUtils.isEmpty(url)) {
            WebActivity.start(context, url);
        }
    }
}
