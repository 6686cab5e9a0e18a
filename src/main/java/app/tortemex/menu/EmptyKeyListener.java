/*
 * Key listener that never consumes a key: returning false lets each key go on to the view's normal
 * handling.
 */
package app.tortemex.menu;

import android.view.KeyEvent;
import android.view.View;

public class EmptyKeyListener implements View.OnKeyListener {
    public EmptyKeyListener(VolumePanel panel){

    }
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return false;
    }
}
