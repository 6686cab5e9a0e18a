/*
 * Runnable that opens SilentPerGuideActivity with the music window's context; MusicWindow hands it
 * to the menu panel to run after dismissal.
 */
package app.music.ui;

import app.util.system.AppUtils;

import com.briviren.torderia.guide.SilentPerGuideActivity;

public class SilentGuideLauncher implements Runnable {
    public final MusicWindow musicWindow;
    public SilentGuideLauncher(MusicWindow musicWindow){
        this.musicWindow=musicWindow;
    }
    @Override
    public void run() {
        AppUtils.startComponent(musicWindow.context,SilentPerGuideActivity.class);
    }
}
