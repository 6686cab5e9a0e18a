/*
 * RxJava consumer that discards every value passed to accept.
 */
package app.music.ui;

public final class IgnoringLongConsumer implements io.reactivex.functions.Consumer {
    @Override
    public void accept(Object o) throws Exception {

    }
}
