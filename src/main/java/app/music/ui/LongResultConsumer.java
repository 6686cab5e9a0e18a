/*
 * RxJava success callback that casts its argument to Long and takes no further action.
 */
package app.music.ui;

public final class LongResultConsumer implements io.reactivex.functions.Consumer {
    public LongResultConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Long result = (Long) obj;
    }
}
