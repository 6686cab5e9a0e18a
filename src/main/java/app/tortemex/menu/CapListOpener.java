/*
 * Runnable that, when run, opens CapListActivity from the stored context through
 * IntentUtils.launchActivity.
 */
package app.tortemex.menu;

import android.content.Context;

import app.ui.display.IntentUtils;

import com.briviren.torderia.screenshot.CapListActivity;

public final class CapListOpener implements Runnable {
    public final Context context;

    public CapListOpener(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        IntentUtils.launchActivity(this.context, CapListActivity.class);
    }
}
