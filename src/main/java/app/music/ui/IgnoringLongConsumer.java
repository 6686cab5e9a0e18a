package app.music.ui;

/**
 * Consumer that discards the value it receives.
 */
public final class IgnoringLongConsumer implements i.a.h.b {
    @Override
    public void a(Object o) throws Exception {

    }
}
