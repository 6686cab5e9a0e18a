/*
 * A Runnable that, when run, starts SilentPerGuideActivity from the stored context through
 * IntentUtils.launchActivity.
 */
package app.volume;

import android.content.Context;

import com.briviren.torderia.guide.SilentPerGuideActivity;

import app.ui.display.IntentUtils;

/**
 * Opens the do-not-disturb access guide; run once the menu panel has closed.
 */
public class OpenSilentGuideTask implements Runnable {
    public final Context context;

    public OpenSilentGuideTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        IntentUtils.launchActivity(context, SilentPerGuideActivity.class);
    }
}
