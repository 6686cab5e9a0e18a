/*
 * Cancels a queued guide by removing message 512, which MenuPanel.handleMessage uses to start the
 * guide peek, from the menu's handler.
 */
package app.tortemex.menu;

import android.os.Handler;

public class GuideCancelCallback implements FloatManager.FloatHost {
    public final MenuPanel menu;

    public GuideCancelCallback(MenuPanel menu){

        this.menu=menu;
    }

    @Override
    public void cancelPendingGuide() {
        Handler handler=menu.messageHandler;
        if(handler!=null){
            handler.removeMessages(512);}
    }
}
