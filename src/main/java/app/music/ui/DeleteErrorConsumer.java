/*
 * Error callback for an RxJava subscription; it casts the delivered value to Throwable and does
 * nothing else.
 */
package app.music.ui;

public final class DeleteErrorConsumer implements io.reactivex.functions.Consumer {
    public DeleteErrorConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable error = (Throwable) obj;
    }
}
