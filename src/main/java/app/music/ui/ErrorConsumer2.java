/*
 * RxJava error callback that casts its argument to Throwable and takes no further action.
 */
package app.music.ui;

public final class ErrorConsumer2 implements io.reactivex.functions.Consumer {
    public ErrorConsumer2() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable error = (Throwable) obj;
    }
}
