/*
 * RxJava error consumer tied to the process list activity; accept receives the Throwable and takes
 * no action.
 */
package app.boost.ui;

import com.briviren.torderia.boost.ProcessListActivity;

public class ProcessListErrorHandler implements io.reactivex.functions.Consumer<Throwable> {

    public final ProcessListActivity activity;

    public ProcessListErrorHandler(ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) throws Exception {
    }
}
