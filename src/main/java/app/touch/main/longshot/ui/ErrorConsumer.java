/*
 * RxJava error handler for the long-shot save; it only dismisses the edit activity's save dialog
 * and neither inspects nor reports the throwable.
 */
package app.touch.main.longshot.ui;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    public final LongShotEditActivity activity;

    public ErrorConsumer(LongShotEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        activity.saveDialog.dismiss();
    }
}
