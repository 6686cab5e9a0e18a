package app.boost.ui;

import com.briviren.torderia.boost.ProcessListActivity;

/**
 * Errors passed in are taken without any action.
 */
public class ProcessListErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public final ProcessListActivity activity;

    /**
     * Instantiate a new instance.
     *
     * @param activity The value for activity.
     */
    public ProcessListErrorConsumer(final ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) throws Exception {
    }
}
