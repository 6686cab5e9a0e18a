/*
 * Fires the session's action through AppUtils.handleAction with its key code and the same other
 * arguments onShow passes. It reads session.action when it runs, not when it was posted.
 */
package app.voice;

import app.util.AppUtils;

public class ShowScreenshotTask implements Runnable {
    public final MainVoiceSession session;
    public ShowScreenshotTask(MainVoiceSession session){
        this.session = session;
    }
    @Override
    public void run() {
        AppUtils.handleAction(session.action.keyCode,2,null);
    }
}
