/*
 * Switches the pager of the shared floating menu panel to the tab holding item 3, if that panel
 * exists.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.SettingsFragment;

import app.chooser.FloatDotManager;
import app.chooser.MenuView;
import app.tortemex.menu.MenuPanel;

public class TabSelectRunnable implements Runnable {

    private final SettingsFragment fragment;

    public TabSelectRunnable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MenuView panel = FloatDotManager.SharedHolder.instance.panel;
        // Each nested check guards a case with nothing to select: no panel, no item list, or item
        // 3 absent, where indexOfItem returns -1.
        if (panel != null) {
            MenuPanel menuPanel = (MenuPanel) panel;
            if (menuPanel.getItems() != null) {
                int tabIndex = menuPanel.indexOfItem(3);
                if (tabIndex != -1) {
                    menuPanel.pager.setCurrentItem(tabIndex);
                }
            }
        }
    }
}
