/*
 * Accepts an error and takes no action on it, so a stream using it ends without any handling here;
 * the stored activity is not read.
 */
package app.chooser;

import com.briviren.torderia.hover.AppChooseActivity;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {
    public final AppChooseActivity activity;

    public ErrorConsumer(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
    }
}
