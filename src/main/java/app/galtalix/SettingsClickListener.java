/*
 * Handles taps on the guide's settings link. It dismisses the floating menu with its animation and
 * then opens GaltaLixSettingsActivity from the page's context. When the manager has no menu view,
 * neither the dismissal nor the launch happens.
 */
package app.galtalix;

import android.view.View;

import com.briviren.torderia.galtalix.GaltaLixSettingsActivity;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.MenuPanel;
import app.ui.display.IntentUtils;

public class SettingsClickListener implements View.OnClickListener {
    public final GaltaLixPage page;

    public SettingsClickListener(GaltaLixPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FloatDotManager manager = FloatDotManager.Holder.INSTANCE;
        Runnable action = new Runnable() {
            @Override
            public void run() {
                IntentUtils.launchActivity(page.context, GaltaLixSettingsActivity.class);
            }
        };
        MenuView menuView = manager.menuView;
        if (menuView != null) {
            ((MenuPanel) menuView).dismissAnimated(action);
        }
    }
}
