package app.tortemex.menu;

import android.view.View;

import app.model.ValueWrapper;

public class BackClickListener implements View.OnClickListener {
    public final BrightnessPanel panel;
    public BackClickListener(BrightnessPanel panel){

        this.panel=panel;
    }
    @Override
    public void onClick(View view) {
        n.a.a.c_2.b().f(new ValueWrapper(panel));
    }
}
