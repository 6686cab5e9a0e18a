/*
 * Runs after an image load into the menu's root layout completes, keeping its background drawable
 * and applying the menu's alpha to it.
 */
package app.tortemex.menu;

import app.image2.Callback;

public class BackgroundLoadCallback implements Callback {
    public final MenuPanel menu;

    public BackgroundLoadCallback(MenuPanel menu){

        this.menu=menu;
    }
    @Override
    public void onComplete() {
        menu.background=menu.rootLayout.getBackground();
        menu.background.setAlpha(menu.alpha);
    }
}
