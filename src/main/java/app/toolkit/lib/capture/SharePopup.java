package app.toolkit.lib.capture;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapEditActivity;

import app.imagecapture.LayoutIds;
import app.imagecapture.StyleIds;
import app.imagecapture.ViewIds;
import app.share.AppListAdapter;
import app.share.ShareHelper;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.capture.overlay.CapEditHelperCallback;
import app.capture.overlay.DisableDimBlockTask;
import app.toolkit.main.storage.ShareFiles;

import java.io.File;
import java.util.List;

public class SharePopup implements AdapterView.OnItemClickListener {
    public ShareListener listener;
    public View anchorView;
    public Context context;
    /**
     * The same list is handed to the adapter, so a list position indexes it directly.
     */
    public List<ResolveInfo> resolveInfos;
    public PopupWindow popup;

    public SharePopup(Context context, View anchorView) {
        this.anchorView = anchorView;
        this.context = context;
        View content = LayoutInflater.from(context).inflate(LayoutIds.popup_share_dlg, null);
        content.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        // Taps on rows arrive at onItemClick on this object.
        ListView listView = content.findViewById(ViewIds.list);
        listView.setOnItemClickListener(this);
        resolveInfos = ShareHelper.queryShareTargets(this.context, "image/*");
        AppListAdapter adapter = new AppListAdapter(context, resolveInfos);
        listView.setAdapter(adapter);
        popup = new PopupWindow();
        popup.setAnimationStyle(StyleIds.SHARE_POP_ANIM);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    CapEditHelperCallback callback = (CapEditHelperCallback) listener;
                    // The delay is the integer resource doodle_style_anim_dur plus 10 ms, so a
                    // value of 300 gives 310.
                    int delayTime = callback.activity.getResources().getInteger(R.integer.doodle_style_anim_dur) + 10;
                    callback.activity.handler.postDelayed(new DisableDimBlockTask(callback), delayTime);
                }
            }
        });
        popup.setBackgroundDrawable(new ColorDrawable(0));
        int[] screenSize = ScreenUtils.getScreenSize(context);
        int ss = 0;
        int[] copy = ScreenUtils.getScreenSize(context);
        ss = Math.min(copy[0], copy[1]);
        // Landscape is 400dp wide and 90% of the short side tall; portrait is 90% of the short
        // side wide and 400dp tall. A 1080 px short side gives 972 px.
        if (ScreenUtils.isLandscape(this.context)) {
            popup.setWidth(DensityUtils.dpToPxInt(400f));
            popup.setHeight(Math.round(ss * 0.9f));
        } else {
            popup.setWidth(Math.round(Math.min(screenSize[0], screenSize[1]) * 0.9f));
            popup.setHeight(DensityUtils.dpToPxInt(400));
        }

        popup.setContentView(content);
        popup.setOutsideTouchable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Does nothing without a listener. Otherwise the helper's popup is closed first, which
        // fires its dismiss handler, and then the capture is saved to the share file for the
        // chosen target.
        if (listener != null) {
            ResolveInfo targetInfo = resolveInfos.get(position);
            CapEditHelperCallback callback = (CapEditHelperCallback) listener;
            SharePopup sharePopup = callback.helper;
            if (sharePopup.popup.isShowing()) {
                sharePopup.popup.dismiss();
            }
            File file = ShareFiles.getShareFile(callback.activity.getApplicationContext());
            // Saving is handed to CapEditActivity along with the activity, the share file and the
            // chosen ResolveInfo.
            CapEditActivity.saveCaptureStatic(callback.activity, file, 2, targetInfo);
        }
    }

    public interface ShareListener {
    }


}
