/*
 * Builds a share dialog: it inflates the panel layout, splits the share targets into pages of 6 in
 * landscape or 9 in portrait, shows them in a pager with an indicator, and wraps everything in a
 * FloatDialog with a close button. Choosing an app goes through ShareTargetListener, which
 * dismisses the dialog and shares outputFile. The dialog is only built here; showing it is left to
 * the caller.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;

import com.briviren.lib.common.viewpager.ViewPager;

import app.lifecycle.DrawableIds;
import app.lifecycle.LayoutIds;
import app.lifecycle.StyleIds;
import app.lifecycle.WidgetIds;
import h.d.b.b.dialog.config.DialogParams;
import h.d.b.b.dialog.view.FloatDialog;
import app.ui.display.ScreenUtils;
import app.ui.pager.listener.ViewPagerIndicator;

import java.io.File;
import java.util.List;

public class SharePanel {
    public File outputFile;
    public String sourceName;

    public FloatDialog dialog;

    public SharePanel(Context context, String sourceName, File outputFile, String strTitle) {
        this.outputFile = outputFile;
        this.sourceName = sourceName;
        View contentView = LayoutInflater.from(context).inflate(LayoutIds.share_dlg, null);
        ViewPager pager = (ViewPager) contentView.findViewById(WidgetIds.pager);
        ViewPagerIndicator indicator = (ViewPagerIndicator) contentView.findViewById(WidgetIds.indicator);
        Context appContext = contentView.getContext().getApplicationContext();
        int pageSize;
        // Page sizes fill the grid's three columns: two rows in landscape, three in portrait.
        if (ScreenUtils.isLandscape(contentView.getContext())) {
            pageSize = 6;
        } else {
            pageSize = 9;
        }
        List<List<ResolveInfo>> resolveInfoLists = ShareHelper.partitionShareTargets(
                contentView.getContext(), pageSize, sourceName);
        // The listener gets the application context for starting the share, and this panel for its
        // dialog, file and source name.
        pager.setAdapter(new AppPagerAdapter(resolveInfoLists, new ShareTargetListener(this, appContext)));
        indicator.setViewPager(pager);

        DialogParams.Builder builder = new DialogParams.Builder();
        builder.contentType = 3;
        builder.customView = contentView;
        builder.windowAnimations = StyleIds.float_dlg_anim;
        builder.titleButtonBackgroundRes = DrawableIds.common_bg2;
        builder.iconRes = DrawableIds.ic_close;
        builder.titleButtonTint = 0xa02e3032;
        builder.titleButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned at the end of the constructor, before any click can arrive.
                dialog.dismiss();
            }
        };
        builder.title = strTitle;
        builder.cancelOnTouchOutside = false;
        DialogParams params = new DialogParams(builder);
        dialog = new FloatDialog(context, params);
    }
}
