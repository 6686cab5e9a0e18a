/*
 * Runnable that, when run, opens SrListActivity from the stored context through
 * IntentUtils.launchActivity.
 */
package app.tortemex.menu;

import android.content.Context;

import app.ui.display.IntentUtils;

import com.briviren.torderia.screenrecord.SrListActivity;

public final class SrListOpener implements Runnable {
    public final Context context;

    public SrListOpener(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        IntentUtils.launchActivity(this.context, SrListActivity.class);
    }
}
