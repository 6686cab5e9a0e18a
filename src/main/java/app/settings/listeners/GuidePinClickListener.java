/*
 * Handles the pin action on the alive guide, choosing between three outcomes. With both
 * device-admin flags true it opens DpmActiveActivity. Otherwise, on API 26 or newer with pinning
 * supported, it asks the launcher to pin TouchAppWidget. In every other case it opens FaqActivity.
 * In every branch it then logs "alive_guide_ok" and hides the guide view.
 */
package app.settings.listeners;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.view.View;

import app.action.ActionHelper;
import app.ui.display.IntentUtils;

import com.briviren.torderia.appwidget.TouchAppWidget;
import com.briviren.torderia.lockscreen.DpmActiveActivity;
import com.briviren.torderia.ui.FaqActivity;
import com.briviren.torderia.ui.SettingsFragment;

public class GuidePinClickListener implements View.OnClickListener {

    public final boolean dpmActive;
    public final boolean dpmEnabled;
    /**
     * Supplied by the caller and fixed at construction; onClick also checks the API level itself.
     */
    public final boolean widgetPinSupported;

    public final SettingsFragment fragment;

    public GuidePinClickListener(SettingsFragment fragment, boolean dpmActive, boolean dpmEnabled, boolean widgetPinSupported) {
        this.fragment = fragment;
        this.dpmActive = dpmActive;
        this.dpmEnabled = dpmEnabled;
        this.widgetPinSupported = widgetPinSupported;
    }

    @Override
    public void onClick(View v) {
        if (dpmActive && dpmEnabled) {
            IntentUtils.launchActivity(fragment.getContextOrDefault(), DpmActiveActivity.class);
        } else {
            // requestPinAppWidget exists only from API level 26, so both conditions are needed
            // before calling it.
            if (widgetPinSupported && Build.VERSION.SDK_INT >= 26) {
                // 创建ComponentName对象
                ComponentName myProvider = new ComponentName(fragment.getAppContext(), TouchAppWidget.class);
                // 获取AppWidgetManager实例
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(fragment.getAppContext());
                // 使用requestPinAppWidget方法固定小部件
                appWidgetManager.requestPinAppWidget(myProvider, null, null);
            } else {
                IntentUtils.launchActivity(fragment.getContextOrDefault(), FaqActivity.class);
            }
        }

        // These two steps run after any of the three branches.
        ActionHelper.trackEvent("alive_guide_ok", null);
        fragment.mAliveGuideView.setVisibility(View.GONE);
    }
}
