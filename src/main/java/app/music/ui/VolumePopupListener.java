/*
 * Holds the music window and its volume popup, acting as the popup's listener without overriding
 * any callbacks of its own.
 */
package app.music.ui;

import app.tortemex.menu.VolumeWindow;

public class VolumePopupListener implements VolumeWindow.Listener {
    public final MusicWindow musicWindow;
    public final VolumeWindow volumePopup;
    public VolumePopupListener(MusicWindow musicWindow,VolumeWindow volumePopup){
        this.musicWindow=musicWindow;
        this.volumePopup=volumePopup;
    }
}
