/*
 * Floating notice window that shows how much memory is in use and offers three actions: close,
 * start a boost or open the boost settings. The constructor inflates the layout and wires all
 * three buttons to this listener. From the given MemoryInfo it sets the used/total text and posts
 * a ProgressStartRunnable that animates the bar up to the used percent. The running animator is
 * kept in a field so cancel can stop it. Every button first removes the window through the shared
 * FloatDotManager panel. The two launching buttons then hand their start-up task to that panel's
 * animated dismiss.
 */
package app.boost.ui;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briviren.torderia.boost.BoostSettingsActivity;
import com.briviren.torderia.boost.ProcessListActivity;
import com.briviren.torderia.cn.R;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.ContentWindow;
import app.tortemex.menu.FloatManager;
import app.tortemex.menu.MenuPanel;
import app.ui.display.IntentUtils;
import app.util.AppUtils;

public class BoostNoticeView extends ContentWindow implements View.OnClickListener {

    public View rootView;
    public Handler handler;
    public ActivityManager.MemoryInfo memoryInfo;
    public TextView memInfoText;
    public ProgressBar progressBar;
    public ValueAnimator animator;
    public BoostNoticeView(Context context,ActivityManager.MemoryInfo info) {
        super(context);
        memoryInfo=info;
        handler = new Handler();
        rootView = LayoutInflater.from(this.context).inflate(R.layout.win_boost_notice, null);
        rootView.findViewById(android.R.id.button1).setOnClickListener(this);
        rootView.findViewById(android.R.id.closeButton).setOnClickListener(this);
        rootView.findViewById(R.id.settings).setOnClickListener(this);
        memInfoText = (TextView) rootView.findViewById(R.id.mem_info);
        progressBar = (ProgressBar) rootView.findViewById(android.R.id.progress);
        // With a null MemoryInfo, or no used or total memory, the text and bar stay as inflated.
        if(memoryInfo!=null){
            long totalMem = memoryInfo.totalMem;
            long availMem = memoryInfo.availMem;
            final long usedMem = totalMem - availMem;
            if (totalMem > 0 && usedMem > 0) {
                // Used memory is scaled to a whole percent: 4000 total and 1000 available gives
                // 3000 * 100 / 4000 = 75.
                final int percent = (int) (usedMem * 100 / totalMem);
                String total = AppUtils.formatBytes(totalMem,2);
                String used = AppUtils.formatBytes(usedMem,2);
                memInfoText.setText(this.context.getString(R.string.mem_info, used, total));
                // A max of 100 matches the percent that ProgressUpdateListener writes into the
                // bar.
                progressBar.setMax(100);
                progressBar.post(new ProgressStartRunnable(this, percent));
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void cancel() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    /**
     * Removes this window only when the FloatDotManager panel exists. That panel must be a
     * MenuPanel, or the cast fails.
     */
    public final void dismissNotice() {
        MenuView panel=FloatDotManager.Holder.INSTANCE.panel;
        if (panel != null) {
            FloatManager manager = ((MenuPanel) panel).guideWindow;
            if (manager!=null){
                manager.removeWindow(this);
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == android.R.id.closeButton) {
            dismissNotice();
        }
        else if (v.getId() == android.R.id.button1) {
            dismissNotice();
            FloatDotManager dotManager = FloatDotManager.Holder.INSTANCE;
            Runnable launchTask = new Runnable() {
                @Override
                public void run() {
                    ProcessListActivity.launch(context);
                }
            };
            // The launch runs only after the panel's animated dismiss. When there is no panel,
            // nothing is launched.
            MenuView panel = dotManager.panel;
            if (panel != null) {
                ((MenuPanel) panel).dismissAnimated(launchTask);
            }
        } else if (v.getId() == R.id.settings) {
            dismissNotice();
            FloatDotManager dotManager = FloatDotManager.Holder.INSTANCE;
            Runnable settingsTask = new Runnable() {
                @Override
                public void run() {
                    IntentUtils.launchActivity(context, BoostSettingsActivity.class);
                }
            };
            MenuView panel = dotManager.panel;
            if (panel != null) {
                ((MenuPanel) panel).dismissAnimated(settingsTask);
            }
        }
    }
}
