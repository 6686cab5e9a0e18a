/*
 * RxJava consumer with an empty accept, so anything it receives is dropped.
 */
package app.music.ui;

/**
 *
 * 忽略thr
 */

public final class IgnoringThrowableConsumer implements io.reactivex.functions.Consumer {
    @Override
    public void accept(Object o) throws Exception {

    }
}
