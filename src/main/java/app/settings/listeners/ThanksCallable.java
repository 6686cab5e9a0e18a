/*
 * Wraps ThanksActivity.parseItems for one activity and key, so the parse can be run anywhere a
 * Callable is accepted.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.ThanksActivity;

import java.util.concurrent.Callable;

public class ThanksCallable implements Callable {

    public final ThanksActivity activity;
    public final String key;

    public ThanksCallable(ThanksActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        return ThanksActivity.parseItems(activity, key);
    }
}
