package app.boost.ui;

import com.briviren.torderia.boost.ProcessListActivity;

/**
 * Errors passed in are taken without any action.
 */
public class ProcessListErrorHandler implements i.a.h.b<Throwable> {

    public final ProcessListActivity activity;

    public ProcessListErrorHandler(ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(Throwable error) throws Exception {
    }
}
