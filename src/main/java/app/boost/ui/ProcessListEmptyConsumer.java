package app.boost.ui;

import com.briviren.torderia.boost.ProcessListActivity;

/**
 * Every value it receives is discarded.
 */
public class ProcessListEmptyConsumer implements i.a.h.b<Object> {

    public final ProcessListActivity activity;

    public ProcessListEmptyConsumer(final ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(final Object t) {
    }

}
