/*
 * Touch handler for the volume bar window that consumes every touch event, returning true for each
 * action with no other effect.
 */
package app.tortemex.menu;

import android.view.MotionEvent;
import android.view.View;

public class VolumePanelTouchListener implements View.OnTouchListener {
    public VolumePanelTouchListener(VolumePanel panel) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        }
        return true;
    }

}
