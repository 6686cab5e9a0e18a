/*
 * Runnable that opens LayoutSettingsActivity, through startAtPage and the stored context, at the
 * page number given to its constructor.
 */
package app.tortemex.menu;

import android.content.Context;

import com.briviren.torderia.ui.LayoutSettingsActivity;

public final class LayoutSettingsOpener implements Runnable {
    public final Context context;
    public final int page;

    public LayoutSettingsOpener(Context context, int i) {
        this.context = context;
        this.page = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        LayoutSettingsActivity.startAtPage(this.context, this.page);
    }

}
