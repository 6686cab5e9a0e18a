package app.screenrecord.recorder;

import android.content.pm.ResolveInfo;

import app.action.ActionHelper;
import app.share.AppPagerAdapter;
import app.share.ShareHelper;

public class ShareItemListener implements AppPagerAdapter.AppSelectListener {

    public final ResultPopup rp;

    public  ShareItemListener(ResultPopup rp){
        this.rp = rp;
    }

    /**
     * Sharing is started before dismiss(), which detaches the panel view; rp.context and
     * rp.filePath are still read from the panel.
     */
    @Override
    public void onAppSelected(ResolveInfo resolveInfo) {
        ShareHelper.shareToTarget(rp.context,resolveInfo,rp.filePath,"video/*");
        rp.dismiss();
        ActionHelper.trackEvent("sr_result_clickShareItem",null);
    }

}
