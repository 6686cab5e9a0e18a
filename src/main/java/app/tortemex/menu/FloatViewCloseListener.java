/*
 * Close-button handler for a VolumeWindow. When a listener is set, it casts it to
 * VolumePopupListener, removes the music window's volume view, reports the popup closed and clears
 * the reference. Without a listener, it posts a ValueWrapper carrying the window on EventBus.
 */
package app.tortemex.menu;

import android.view.View;

import app.music.ui.VolumePopupListener;
import app.model.ValueWrapper;

import org.greenrobot.eventbus.EventBus;

public class FloatViewCloseListener implements View.OnClickListener {
    public final VolumeWindow owner;

    public FloatViewCloseListener(VolumeWindow volumeWindow) {
        this.owner = volumeWindow;
    }

    @Override
    public void onClick(View view) {
        VolumeWindow.Listener volumeListener = this.owner.listener;
        if (volumeListener != null) {
            final VolumePopupListener volumePopupListener = (VolumePopupListener) volumeListener;
            volumePopupListener.musicWindow.viewAnimator.removeView(volumePopupListener.musicWindow.volumeView);
            volumePopupListener.volumePopup.onClosed();
            volumePopupListener.musicWindow.volumeView = null;
            return;
        }
        EventBus.getDefault().post(new ValueWrapper(this.owner));
    }
}
