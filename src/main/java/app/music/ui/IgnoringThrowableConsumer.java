package app.music.ui;

/**
 *
 * 忽略thr
 */

public final class IgnoringThrowableConsumer implements i.a.h.b {
    /**
     * Empty on purpose: the received value is dropped without logging.
     */
    @Override
    public void a(Object o) throws Exception {

    }
}
