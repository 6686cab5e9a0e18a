/*
 * Decides whether the memory boost notice should appear and where a tap on it leads, and maps a
 * memory-usage percent to one of five boost colors. shouldShowNotice checks its gates in order and
 * returns false at the first that fails. openBoostScreen shows a prepared result screen when a
 * boost ran recently and the process list otherwise.
 */
package app.boost.ui;

import android.content.Context;
import android.content.res.Resources;

import com.briviren.torderia.boost.BoostActivity;
import com.briviren.torderia.boost.ProcessListActivity;
import com.briviren.torderia.boost.model.BoostResult;
import com.briviren.torderia.cn.R;

import app.remoteconfig.RemoteConfigs;
import app.settings.AppSettings;
import app.ui.display.DeviceInfo;

import java.util.concurrent.TimeUnit;

public class BoostNoticeHelper {
    public static int getBoostColor(Context context, int percent) {
        Resources res = context.getResources();
        int color;
        // Each band excludes its upper bound: 59 gives green, 60 yellow, 75 red and 89 red2.
        // Anything from 90 up, including values above 100, gives red3.
        if (percent < 60) {// 0 - 60%
            color = res.getColor(R.color.boost_green);
        } else if (percent < 75) {//60 - 75%
            color = res.getColor(R.color.boost_yellow);
        } else if (percent < 80) {//75 - 80%
            color = res.getColor(R.color.boost_red);
        } else if (percent < 90) {//80 - 90%
            color = res.getColor(R.color.boost_red2);
        } else {//90 - 100%
            color = res.getColor(R.color.boost_red3);
        }
        return color;
    }

    public static boolean shouldShowNotice(Context context) {
        if(context==null){
            return false;
        }
        if(!BoostNoticeConfig.isNoticeEnabled()){
            return false;
        }
        int memoryPer =DeviceInfo.getMemoryUsagePercent(context.getApplicationContext());
        int boundaryPercent=BoostNoticeConfig.getPercent();
        // A stored threshold of 0 means automatic, and the remote value is used instead, 70 by
        // default. With 72% in use and no stored threshold, the check below passes.
        if(boundaryPercent==0){
            boundaryPercent=(int)RemoteConfigs.getLong("boost_strong_notice_percent", 70L);
        }
        // A reading of 100 or more is rejected as well.
        if(memoryPer<boundaryPercent||memoryPer>=100){
            return false;
        }
        // Do not show again too soon after the strong notice was clicked
        long sinceClick = System.currentTimeMillis() - AppSettings.getLongSetting("boost_strong_notice_last_click", 0L);
        int clickInterval = (int) RemoteConfigs.getLong("boost_min_interval_strong", 30L);
        // The wait after a click is counted in minutes, 30 by default. With no stored click time
        // the difference is large and this check does not block.
        if(sinceClick < TimeUnit.MINUTES.toMillis(clickInterval)){
            return false;
        }
        if(BoostNoticeConfig.wasRecentlyBoosted()){
            return false;
        }
        return true;
    }
    public static void openBoostScreen(Context context) {
        if(BoostNoticeConfig.wasRecentlyBoosted()){
            BoostResult results=new BoostResult();
            // The prepared result is marked successful, with freedBytes of -1 and the boosted text
            // as both name and summary.
            results.freedBytes=-1L;
            results.success=true;
            results.name=results.summary=context.getString(R.string.boosted);
            results.iconRes=context.getResources().getColor(R.color.boost_green);
            BoostActivity.launch(context,results);
        }else {
            ProcessListActivity.launch(context);
        }
    }
}
