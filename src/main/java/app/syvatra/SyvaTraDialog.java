/*
 * Builds the rating guide as an overlay window view. The constructor inflates the layout, wires
 * both buttons to this click listener and prepares dimmed window parameters. Tapping OK opens the
 * store page, removes the view, records the click flag and logs an event; tapping close removes
 * the view and logs.
 */
package app.syvatra;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.torderia.cn.R;

import app.action.ActionHelper;
import app.misc.AppHelper;
import app.popup.WindowTypes;
import app.settings.AppSettings;
import app.ui.display.IntentUtils;

public class SyvaTraDialog implements View.OnClickListener {
    public Callback callback;
    public Context context;
    public WindowManager windowManager;
    public View rootView;
    public WindowManager.LayoutParams layoutParams;
    public View okView;
    public Animator animator;

    /**
     * Suffix appended to the logged event names.
     */
    public int index;

    public interface Callback {
    }

    public SyvaTraDialog(Context context, Callback callback) {
        this.callback = callback;
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.score_guide, null);
        okView = rootView.findViewById(R.id.ok);
        okView.setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        TextView msg = (TextView) rootView.findViewById(R.id.msg);
        msg.setText(R.string.score_guide_msg);

        layoutParams = new WindowManager.LayoutParams();
        // Nine tenths of the display width, so 1080 pixels gives 972.
        layoutParams.width = Math.round(context.getResources().getDisplayMetrics().widthPixels * 0.9F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowTypes.getOverlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.3F;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        layoutParams.windowAnimations = R.style.Doodle_STYLE_POP_ANIM;
    }

    public void dismiss() {
        // Removal is attempted only while the view is attached, so repeated calls do nothing; any
        // failure during removal is swallowed.
        if (rootView.getParent() != null) {
            try {
                windowManager.removeViewImmediate(rootView);
                // AppHelper.syvaTra is cleared only when a callback was supplied.
                if (callback != null) {
                    AppHelper.syvaTra = null;
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            IntentUtils.openMarketPageInStore(context, context.getPackageName(), "");
            dismiss();
            // Persists "score_guide_clicked", the key shouldShow reads before offering the guide.
            AppSettings.putBooleanSetting("score_guide_clicked", true);
            logClick(index, true);
            if (animator != null) {
                animator.end();
            }
        } else if (v.getId() == R.id.close) {
            dismiss();
            logClick(index, false);
        }

    }

    public static void logClick(int index, boolean ok) {
        // With index 2, OK logs "score_guide_click_ok_2" and close logs
        // "score_guide_click_close_2"; no extra data is passed.
        ActionHelper.trackEvent(ok ? "score_guide_click_ok_" + index : "score_guide_click_close_" + index, null);
    }

}
