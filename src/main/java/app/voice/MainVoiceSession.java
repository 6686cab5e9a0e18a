/*
 * Runs the assistant session. When the system shows it, onShow reads the assistant settings,
 * tracks an assistant_show event and fires the configured action at once, unless it is screen
 * capture. Hide, destroy, assist-data and screenshot callbacks all call finishSession, which acts
 * once per show. For an enabled screen-capture action, finishSession posts ShowScreenshotTask 500
 * ms later on the main thread, then finishes the session on API 26 and up.
 */
package app.voice;

import android.annotation.TargetApi;
import android.app.assist.AssistContent;
import android.app.assist.AssistStructure;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.voice.VoiceInteractionSession;
import android.view.KeyEvent;
import android.view.View;

import app.action.ActionHelper;
import app.menu.ActionType;
import app.settings.AppSettings;
import app.util2.ViewStringUtils;
import app.util.system.AppUtils;

/**
 * Assist交互Session，当用户通过手势等触发系统Assist时会收到该Session，在这里完成辅助动作
 */
@TargetApi(23)
public class MainVoiceSession extends VoiceInteractionSession {
    /**
     * Set in onShow; null when the stored name is null, and left as before when the assistant is
     * disabled.
     */
    public ActionType action;
    public boolean enabled;
    /**
     * Volatile guard so finishSession acts once per show.
     */
    public volatile boolean finished;

    /**
     * Main-looper handler, so the delayed screenshot task runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public MainVoiceSession(Context context) {
        super(context);
        // setUiEnabled exists from API 26, so older versions keep the default UI setting.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUiEnabled(false);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public final void finishSession() {
        if (!finished) {
            finished = true;
            // Screen capture is not fired in onShow; it runs here, 500 ms after the session ends.
            if (enabled
                    && action == ActionType.SCREEN_CAP) {
                handler.postDelayed(new ShowScreenshotTask(this),500);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishSession();
    }

    @Override
    public void onHide() {
        super.onHide();
        finishSession();
    }

    @Override
    public void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        // Clearing the flag lets finishSession act again for this show.
        finished = false;
        enabled = AppSettings.isAssistantEnabled();
        if (!enabled) {
            return;
        }
        String actionStr = AppSettings.getAssistantAction();
        if (actionStr == null) {
            action = null;
        } else {
            // valueOf throws IllegalArgumentException for a stored name that matches no constant.
            action = ActionType.valueOf(actionStr);
        }
        ViewStringUtils.newBuilderWith("MainInteractionSession onShow,mAction=").append(action).append(",actionStr=").append(actionStr).toString();

        ActionType appAction = action;
        Bundle b = new Bundle();
        // item_name carries the action name, or an empty string when there is no action.
        String eventValue = "";
        if (appAction != null) {
            eventValue = appAction.name();
        }
        b.putString("item_name", eventValue);
        ActionHelper.trackEvent("assistant_show", b);
        // Other actions fire right away with their key code; screen capture waits for
        // finishSession.
        if (appAction != null && appAction != ActionType.SCREEN_CAP) {
            app.util.AppUtils.handleAction(appAction.keyCode, 2, null);
        }
        AppUtils.logActiveAction(8);
    }

    @Override
    public View onCreateContentView() {
        return null;
    }

    @Override
    public void onLockscreenShown() {
    }

    @Override
    public void onHandleAssist(Bundle assistBundle, AssistStructure structure, AssistContent content) {
        // Assist data and screenshots are not used; they only end and hide the session.
        finishSession();
        hide();
    }

    @Override
    public void onHandleScreenshot(Bitmap bitmap) {
        String message = "MainInteractionSession onHandleScreenshot\uFF0Cbitmap=" + bitmap;
        finishSession();
        hide();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //拦截所有按键抬起事件
        return true;
    }
}
