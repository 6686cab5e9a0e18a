/*
 * Static helpers around PrefsStore preferences: typed getters and setters, named flag readers, a
 * trigger-mask formatter, a boost menu handler and feedback start-up. Each typed put applies the
 * edit, tells PrefsStore listeners through notifyChanged, then broadcasts a content change under
 * ConfigProvider.contentUri carrying key and value. Removal broadcasts under
 * ConfigProvider.removeUri instead. The boolean path hands storage to PrefsStore.putBoolean2
 * rather than editing prefs here.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;

import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.boost.BoostSettingsActivity;
import com.briviren.torderia.boost.BoostWhiteListActivity;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.config.ConfigProvider;

import app.debug.log.DebugLog;
import app.feedback.FeedbackConfig;
import app.feedback.FeedbackListener;
import app.feedback.FeedbackResultListener;
import app.lifecycle.PrefsStore;
import app.menu.ActionType;
import app.stats.FeedbackStats;
import app.ui.display.IntentUtils;
import app.util.AppUtils;
import app.util.ConfigFetchRunnable;
import app.util.ConfigRequest;
import app.util.FeedbackConstants;
import app.util.HttpClient;
import app.util2.ViewStringUtils;

import java.util.HashMap;

public class AppSettings {
    public static float getFloatSetting(String key,float defValue){
        return PrefsStore.prefs.getFloat(key,defValue);
    }

    public static void putFloatSetting(String key, float value){
        // apply() persists in the background, so the notifications below fire before the disk
        // write finishes.
        PrefsStore.prefs.edit().putFloat(key,value).apply();
        // In-process listeners hear first, then content observers.
        PrefsStore.notifyChanged(key,value);
        notifySettingChanged(key,value);
    }

    public static long getLongSetting(String key,long defValue){
        return PrefsStore.prefs.getLong(key,defValue);
    }

    public static void putLongSetting(String key, long value){
        PrefsStore.prefs.edit().putLong(key,value).apply();
        PrefsStore.notifyChanged(key,value);
        notifySettingChanged(key,value);
    }

    public static void putIntSetting(String key,int value){
        PrefsStore.prefs.edit().putInt(key,value).apply();
        PrefsStore.notifyChanged(key,value);
        notifySettingChanged(key,value);
    }


    public static void putBooleanSetting(String key, boolean value) {
        // Unlike the other setters, storage and in-process notification are left to
        // PrefsStore.putBoolean2, and only the URI broadcast happens here.
        PrefsStore.putBoolean2(key, value);
        notifySettingChanged(key, value);
    }

    /**
     * putBoolean, putInt, putLong and putString simply delegate to the matching *Setting methods.
     */
    public static void putBoolean(String key, boolean value) {
        putBooleanSetting(key, value);
    }

    public static void putInt(String key, int value) {
        putIntSetting(key, value);
    }

    public static void putLong(String key, long value) {
        putLongSetting(key, value);
    }

    public static void putString(String key, String value) {
        putStringSetting(key, value);
    }

    public static void putStringSetting(String key, String value) {
        PrefsStore.prefs.edit().putString(key, value).apply();
        PrefsStore.notifyChanged(key, value);
        notifySettingChanged(key, value);
    }


    public static void removeSetting(String key) {
        PrefsStore.prefs.edit().remove(key).apply();
        // Listeners get null as the value of a removed key.
        PrefsStore.notifyChanged(key, null);
        // The removal URI is removeUri plus the key with no value segment, which keeps removals
        // apart from changes.
        Uri uri = Uri.withAppendedPath(ConfigProvider.removeUri, key);
        TouchApp.getAppContext().getContentResolver().notifyChange(uri, null);
    }

    public static void notifySettingChanged(String key, Object value) {
        // Builds contentUri/key/value, with the value as text from AppUtils.toStringSafe; key
        // "lang" with "en" gives contentUri + "/lang/en".
        Uri uri = Uri.withAppendedPath(
                Uri.withAppendedPath(ConfigProvider.contentUri, key), AppUtils.toStringSafe(value));
        TouchApp.getAppContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Defaults when unset: auto run on, assistant off, action SCREEN_CAP, notification shown.
     */
    public static boolean isAutoRunEnabled(){
        return PrefsStore.getBooleanPref("auto_run_enabled",true);
    }

    public static boolean isAssistantEnabled(){
        return PrefsStore.getBooleanPref("assistant",false);
    }

    public static String getAssistantAction(){
        // Stores an ActionType constant name; MainVoiceSession turns it back with
        // ActionType.valueOf, so the name must match a constant.
        return PrefsStore.getStringPref("assistant_action", ActionType.SCREEN_CAP.name());
    }

    public static boolean isShowNotification(){
        return PrefsStore.getBooleanPref("show_nc",true);
    }

    /**
     * 配置中存储的语言值，默认为 auto.
     */
    public static String getLanguage() {
        return PrefsStore.getStringPref("lang", "auto");
    }

    /**
     * The state applied at start-up: the stored language ("auto" by default).
     */
    public static String readState() {
        return getLanguage();
    }

    public static String describeTriggers(Context context, int btnTriggers) {
        // A mask of zero means no trigger and shows the close label.
        if (btnTriggers == 0) {
            return context.getString(R.string.close);
        } else {
            StringBuilder sb = new StringBuilder();
            // Bits 1, 2 and 4 are click, long click and double click. Each set bit appends "&"
            // plus its label, so 5 becomes "&click&double click" before trimming.
            if ((btnTriggers & 1) != 0) {
                sb.append("&").append(context.getString(R.string.click));
            }
            if ((btnTriggers & 2) != 0) {
                sb.append("&").append(context.getString(R.string.long_click));
            }
            if ((btnTriggers & 4) != 0) {
                sb.append("&").append(context.getString(R.string.double_click));
            }
            String str = sb.toString();
            // Drops the leading "&"; a mask with only other bits set, such as 8, gives an empty
            // string.
            if (str.startsWith("&")) {
                str = str.substring(1);
            }
            return str;
        }

    }


    public static void onBoostMenuItemSelected(final Activity activity, MenuItem item) {
        // Only the white_list and settings ids open screens; other items are ignored.
        int i = item.getItemId();
        if (i == R.id.white_list) {
            IntentUtils.launchActivity(activity, BoostWhiteListActivity.class);
        } else if (i == R.id.settings) {
            IntentUtils.launchActivity(activity, BoostSettingsActivity.class);
        }
    }

    public static void initFeedback() {
        // Nothing runs until FeedbackConfig.feedbackReady is set.
        if (!FeedbackConfig.feedbackReady) {
            DebugLog.logError("FeedbackAPI", "Feedback init failed,can not work for now!");
            return;
        }
        FeedbackStats.recordView("biz_open_view");
        String localConf = AppUtils.getDeviceConf();
        FeedbackConfig.localConfig = localConf;
        // A non-empty device config is recorded as local, an empty one as network.
        FeedbackStats.recordValue("perf_open_view", TextUtils.isEmpty(localConf) ? "network" : "local");
        // With a local config, it is parsed and the FAQ page opens, and control then goes on to
        // the network fetch below as well.
        if (!TextUtils.isEmpty(FeedbackConfig.localConfig)) {
            DebugLog.logInfo("FeedbackAPI", ViewStringUtils.newBuilderWith("use local config:").append(FeedbackConfig.localConfig).toString());
            AppUtils.parseConfig(FeedbackConfig.localConfig);
            AppUtils.openWebPage(FeedbackConstants.appContext, FeedbackConstants.getFaqUrl());
        }
        DebugLog.logInfo("FeedbackAPI", "config is empty,get it from network");
        FeedbackListener listen = new FeedbackListener(null);
        FeedbackResultListener resultlisten = new FeedbackResultListener(null);
        // Readiness is checked again before the network request is built.
        if (!FeedbackConfig.feedbackReady) {
            DebugLog.logError("FeedbackAPI", "Feedback init failed,can not work for now!");
            return;
        }
        HttpClient http = new HttpClient();
        FeedbackStats.recordView("biz_get_config");
        // The start time goes to ConfigRequest together with both listeners.
        long now = System.currentTimeMillis();
        HashMap<String, String> param = new HashMap();
        param.put("appkey", FeedbackConstants.appKey);
        param.put("status", "0");
        param.put("deviceId", FeedbackConstants.deviceId);

        // The fetch runs on a new thread, so this method returns without waiting for the network.
        new Thread(new ConfigFetchRunnable(http, param, new ConfigRequest(http, listen, now, resultlisten))).start();

    }

}
