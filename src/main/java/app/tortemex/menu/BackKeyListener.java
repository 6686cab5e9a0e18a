/*
 * Closes the menu with its dismiss animation when the Back key is released inside the key-aware
 * root layout; key presses and every other key are ignored.
 */
package app.tortemex.menu;

import android.view.KeyEvent;

import com.briviren.lib.common.floatdlg.KeyLinearLayout;

public class BackKeyListener implements KeyLinearLayout.KeyEventCallback {
    public final MenuPanel menu;

    public BackKeyListener(MenuPanel menu){

        this.menu=menu;
    }
    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        int keyCode=keyEvent.getKeyCode();
        if(keyEvent.getAction()==KeyEvent.ACTION_UP &&
                keyCode==KeyEvent.KEYCODE_BACK){
            menu.dismissAnimated(null);
        }
    }
}
