/*
 * Observer bound to a VolumeWindow as an inner VolumeObserver; on each change it resyncs the
 * window's volume and then updates its mute icon.
 */
package app.tortemex.menu;

import android.content.Context;
import android.os.Handler;

public class RefreshObserver extends VolumeWindow.VolumeObserver {
    public final VolumeWindow owner;

    public RefreshObserver(VolumeWindow volumeWindow, Context context, Handler handler) {
        volumeWindow.super(context, handler);
        this.owner = volumeWindow;
    }

    @Override
    public void onChange(boolean z) {
        this.owner.syncVolume();
        this.owner.updateMuteIcon();
    }
}
