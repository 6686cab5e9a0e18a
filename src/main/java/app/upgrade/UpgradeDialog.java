/*
 * Floating window that offers an app upgrade described by an UpgradeInfo. The constructor inflates
 * the layout, fills in the subtitle and message, and shows either the skip checkbox or the
 * forced-upgrade tip depending on type. While it is shown, the OK button pulses. OK removes the
 * window from the menu panel's guide window and opens the store page after the panel's dismiss
 * animation. Close removes the window and, for type 1 with a touched checkbox, saves the skip
 * choice and clears UpgradeManager's pending offer.
 */
package app.upgrade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.anim.Interpolators;
import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.ContentWindow;
import app.tortemex.menu.FloatManager;
import app.tortemex.menu.MenuPanel;
import app.settings.AppSettings;
import app.ui.display.IntentUtils;

import com.briviren.torderia.cn.R;

public class UpgradeDialog extends ContentWindow implements View.OnClickListener {
    public UpgradeInfo info;
    public View root;
    /**
     * Set by UpgradeCheckedListener on any toggle. It lets close tell an untouched checkbox apart
     * from one the user unchecked again.
     */
    public boolean userChecked;
    public CheckBox skipCheckBox;
    public View okButton;
    /**
     * Kept so that show, hide and OK can stop the running pulse.
     */
    public Animator pulseAnimator;

    public UpgradeDialog(Context context, final UpgradeInfo info) {
        super(context);
        this.info = info;
        root = LayoutInflater.from(this.context).inflate(R.layout.win_upgrade, null);
        root.findViewById(R.id.close).setOnClickListener(this);
        okButton = root.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        skipCheckBox = (CheckBox) root.findViewById(R.id.cb);
        TextView subTitle = (TextView) root.findViewById(R.id.subtitle);
        subTitle.setText(String.format(this.context.getString(R.string.upgrade_subtitle), info.verName));
        TextView forceTip = (TextView) root.findViewById(R.id.force_tip);
        // Only type 1 lets the user skip the version; any other type hides the checkbox and shows
        // the force tip.
        if (this.info.type == 1) {
            skipCheckBox.setVisibility(View.VISIBLE);
            forceTip.setVisibility(View.GONE);
        } else {
            skipCheckBox.setVisibility(View.GONE);
            forceTip.setVisibility(View.VISIBLE);
        }
        skipCheckBox.setOnCheckedChangeListener(new UpgradeCheckedListener(this));

        TextView msgText = (TextView) root.findViewById(R.id.msg);
        String localizedMsg = info.localizedMsg;
        // The localized text wins when it is non-empty; otherwise the default message from the
        // remote JSON is shown.
        String msg = TextUtils.isEmpty(localizedMsg) ? info.msg : localizedMsg;
        msgText.setText(msg);
    }

    @Override
    public View getContentView() {
        return root;
    }

    @Override
    public void onShow() {
        // Cancelling first keeps a repeated show from running two pulse animators on the same
        // button.
        if (pulseAnimator != null)
            pulseAnimator.cancel();
        // Each cycle scales the button from 1 to 1.1 and back to 1 over 1500 ms.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.f, 1.1f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.f, 1.1f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(okButton, pvhX, pvhY);
        objectAnimator.setRepeatCount(99999);
        objectAnimator.setInterpolator(Interpolators.DEFAULT);
        objectAnimator.setDuration(1500);
        objectAnimator.start();
        pulseAnimator = objectAnimator;
    }

    @Override
    public void onHide() {
        if (pulseAnimator != null)
            pulseAnimator.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // end() moves the animation to its final values, so the button is left at scale 1
            // instead of stopping mid-pulse.
            if (pulseAnimator != null)
                pulseAnimator.end();
            FloatDotManager dotManager = FloatDotManager.SharedHolder.INSTANCE;
            MenuView menuView = dotManager.menuView;
            if (menuView != null) {
                // The cast assumes the shared menu view is a MenuPanel; the window is removed only
                // when that panel has a guide window.
                FloatManager guideWindow = ((MenuPanel) menuView).guideWindow;
                if (guideWindow != null)
                    guideWindow.removeWindow(UpgradeDialog.this);
            }

            Runnable openMarket = new Runnable() {
                @Override
                public void run() {
                    Context context = UpgradeDialog.this.context;
                    // The store page is opened for this app's own package name.
                    IntentUtils.openMarketPageInStore(context, context.getPackageName(), "");
                }
            };
            // The store page opens only through dismissAnimated, so nothing opens when no menu
            // view exists.
            MenuView panelView = dotManager.menuView;
            if (panelView != null) {
                ((MenuPanel) panelView).dismissAnimated(openMarket);
            }
        } else if (v.getId() == R.id.close) {
            FloatDotManager dotManager = FloatDotManager.SharedHolder.INSTANCE;
            MenuView menuView = dotManager.menuView;
            if (menuView != null) {
                FloatManager guideWindow = ((MenuPanel) menuView).guideWindow;
                if (guideWindow != null)
                    guideWindow.removeWindow(UpgradeDialog.this);
            }

            // The skip choice is written only for type 1 and only after the checkbox was toggled;
            // closing without touching it leaves the setting and the pending offer in place.
            if (info.type == 1 && userChecked) {
                int verCode = info.verCode;
                boolean checked = skipCheckBox.isChecked();
                // For example, verCode 500010 gives the key "skip_upgrade_500010", the same key
                // that UpgradeManager's filter checks before offering that version.
                String skipKey = "skip_upgrade_" + verCode;
                AppSettings.putBooleanSetting(skipKey, checked);
                // Afterwards the subscription is disposed and the cached info is cleared.
                io.reactivex.disposables.Disposable d = UpgradeManager.upgradeSubscription;
                if (d != null)
                    d.dispose();
                UpgradeManager.upgradeInfo = null;
            }
        }
    }

}
