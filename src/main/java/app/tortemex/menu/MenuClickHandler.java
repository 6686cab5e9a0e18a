/*
 * Callback for a main-menu item, also usable as a FloatManager.MenuClickCallback.
 */
package app.tortemex.menu;

/**
 * Told when an item of the main menu is applied.
 */
public interface MenuClickHandler extends FloatManager.MenuClickCallback {
    void onMenuClick();
}
