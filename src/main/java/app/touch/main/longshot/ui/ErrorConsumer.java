package app.touch.main.longshot.ui;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

public class ErrorConsumer implements i.a.h.b<Throwable> {
    public final LongShotEditActivity activity;

    public ErrorConsumer(LongShotEditActivity activity) {
        this.activity = activity;
    }

    /**
     * On any error it gets, only the loading dialog is dismissed; no message is shown.
     */
    @Override
    public void a(Throwable throwable) throws Exception {
        activity.loadingDialog.dismiss();
    }
}
