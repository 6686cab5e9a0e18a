/*
 * Handles taps on the guide's grant button. It dismisses the floating menu with its animation and
 * then opens the usage access settings from the page's context. The click is recorded even when no
 * menu view exists, in which case the settings screen does not open.
 */
package app.galtalix;

import android.view.View;

import app.action.ActionHelper;
import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.MenuPanel;
import app.ui.display.IntentUtils;

public class GrantClickListener implements View.OnClickListener {
    public final GaltaLixPage page;

    public GrantClickListener(GaltaLixPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FloatDotManager manager = FloatDotManager.Holder.INSTANCE;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                IntentUtils.openUsageAccessSettings(page.context);
            }
        };
        MenuView menuView = manager.menuView;
        if (menuView != null) {
            ((MenuPanel) menuView).dismissAnimated(action);
        }
        ActionHelper.trackEvent("galtaLixGuideClickOk", null);
    }
}
