/*
 * RxJava consumer tied to the process list activity; its accept takes any value and changes
 * nothing.
 */
package app.boost.ui;

import com.briviren.torderia.boost.ProcessListActivity;

public class ProcessListEmptyConsumer implements io.reactivex.functions.Consumer<Object> {

    public final ProcessListActivity activity;

    public ProcessListEmptyConsumer(final ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(final Object t) {
    }

}
