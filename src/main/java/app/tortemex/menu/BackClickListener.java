/*
 * Posts a ValueWrapper holding the brightness panel on the default EventBus when the panel's back
 * view is clicked.
 */
package app.tortemex.menu;

import android.view.View;

import app.model.ValueWrapper;

import org.greenrobot.eventbus.EventBus;

public class BackClickListener implements View.OnClickListener {
    public final BrightnessPanel panel;
    public BackClickListener(BrightnessPanel panel){

        this.panel=panel;
    }
    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new ValueWrapper(panel));
    }
}
