/*
 * Decides whether the rating guide may appear. shouldShow first applies gates in order: the remote
 * enable flag and no active recording, the remote exclusion list, an earlier click on the guide,
 * and the minimum interval since the last showing. It then returns true once any usage counter in
 * preferences reaches its threshold. Thresholds depend on SIM country and screen size, and each is
 * cached in its static field on first use.
 */
package app.syvatra;

import com.briviren.torderia.app.TouchApp;

import app.ads.RemoteConfig;
import app.lifecycle.PrefsStore;
import app.remoteconfig.RemoteConfigs;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.ui.display.DeviceInfo;
import app.ui.display.ScreenUtils;

import java.util.concurrent.TimeUnit;

public class SyvaTraConditions {

    /**
     * 长按次数达到此值，展示好评引导
     */
    public static int longClickLimit;

    /**
     * 点击次数达到此值，展示好评引导
     */
    public static int tapLimit;

    /**
     * 选中项目次数达到此值，item_sel_cnt
     */
    public static int itemSelLimit;

    /**
     * 使用截图工具此长度，screenshot_cnt
     */
    public static int screenshotLimit;

    /**
     * 使用录屏工具此长度， screenrecord_cnt
     */
    public static int screenRecordLimit;

    /**
     * 展示好评引导的间隔
     */
    public static long showInterval = TimeUnit.DAYS.toMillis(2);

    public static boolean shouldShow() {
        // A default of 1 keeps the guide enabled unless the remote value is 0.
        boolean showGuide = RemoteConfig.getInt("score_guide_enable", 1) != 0 &&
                !ScreenRecorder.SingletonHolder.instance.recording;
        if (showGuide) {
            String verList = RemoteConfigs.getString("score_guide_not_show_verlist");
            if (verList != null) {
                int[] notShowVers = null;
                String[] vars = verList.split(",");
                if (vars.length > 0) {
                    // One malformed entry, as in "12,x", discards the whole list, so nothing is
                    // excluded.
                    boolean valid = true;
                    notShowVers = new int[vars.length];
                    for (int i = 0; i < vars.length; i++) {
                        try {
                            notShowVers[i] = Integer.parseInt(vars[i]);
                        } catch (NumberFormatException e) {
                            valid = false;
                            break;
                        }
                    }
                    if (!valid) {
                        notShowVers = null;
                    }
                }
                if (notShowVers != null) {
                    // skip when this build is in the remote exclusion list
                    for (int i : notShowVers) {
                        if (500009 == i) {
                            showGuide = false;
                            break;
                        }
                    }
                }
            }
        }
        if (showGuide) {
            showGuide = !PrefsStore.getBooleanPref("score_guide_clicked", false);
        }

        if (showGuide) {
            long showTime = AppSettings.getLongSetting("score_guide_show_time", 0);
            long interval = System.currentTimeMillis() - showTime;
            // A stored time of 0, or one in the future, passes. A showing one day ago gives
            // 86,400,000 ms, which is under the two-day 172,800,000, so the check fails.
            showGuide = interval <= 0 || interval >= showInterval;
        }
        if (!showGuide) {
            return false;
        }

        // A zero field means the threshold is not yet computed. For example, SIM country "id" sets
        // 5, "ph" or "my" set 10, and other devices get 10 on a small screen and 5 otherwise.
        if (PrefsStore.getIntPref("long_click_cnt", 0) >= (longClickLimit == 0 ? (longClickLimit = isPhLocale() ? 10 : isMyLocale() ? 10 : (isIdLocale() ? 5 : isSmallScreen() ? 10 : 5)) : longClickLimit)) {
            return true;
        }
        if (PrefsStore.getIntPref("item_sel_cnt", 0) >= (itemSelLimit == 0 ? (itemSelLimit = isPhLocale() ? 12 : isMyLocale() ? 12 : (isIdLocale() ? 10 : isSmallScreen() ? 12 : 10)) : itemSelLimit)) {
            return true;
        }
        if (PrefsStore.getIntPref("tap_cnt", 0) >= (tapLimit == 0 ? (tapLimit = isPhLocale() ? 10 : isMyLocale() ? 10 : (isIdLocale() ? 5 : isSmallScreen() ? 10 : 5)) : tapLimit)) {
            return true;
        }
        // The screenshot threshold is 10 for "ph" or "my" and 6 everywhere else, whatever the
        // screen size.
        if (PrefsStore.getIntPref("screenshot_cnt", 0) >= (screenshotLimit == 0 ? (screenshotLimit = isPhLocale() ? 10 : isMyLocale() ? 10 : (isIdLocale() ? 6 : isSmallScreen() ? 6 : 6)) : screenshotLimit)) {
            return true;
        }
        // The recording threshold is 6 for "ph", "my" or small screens, and 3 for "id" and other
        // devices.
        if (PrefsStore.getIntPref("screenrecord_cnt", 0) >= (screenRecordLimit == 0 ? (screenRecordLimit = isPhLocale() ? 6 : isMyLocale() ? 6 : (isIdLocale() ? 3 : isSmallScreen() ? 6 : 3)) : screenRecordLimit)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the SIM country read through DeviceInfo with "id"; the other two country checks
     * work the same way.
     */
    public static boolean isIdLocale() {
        return "id".equals(DeviceInfo.getSimCountry(TouchApp.instance));
    }

    public static boolean isMyLocale() {
        return "my".equals(DeviceInfo.getSimCountry(TouchApp.instance));
    }

    public static boolean isSmallScreen() {
        int[] wh = ScreenUtils.getScreenSize(TouchApp.instance);
        // Counts as small when the product of the two reported dimensions is under 700000; for
        // example, 720 by 960 gives 691200.
        if (wh[0] * wh[1] < 700000) {
            return true;
        }
        return false;
    }

    public static boolean isPhLocale() {
        return "ph".equals(DeviceInfo.getSimCountry(TouchApp.instance));
    }
}
