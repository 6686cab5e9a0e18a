/*
 * Accepts a result and discards it; the stored activity is not read, and nothing about the result
 * is kept.
 */
package app.chooser;

import com.briviren.torderia.hover.AppChooseActivity;

import io.reactivex.functions.Consumer;

public class IgnoreResultConsumer implements Consumer<Object> {
    public final AppChooseActivity activity;

    public IgnoreResultConsumer(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object result) throws Exception {
    }
}
