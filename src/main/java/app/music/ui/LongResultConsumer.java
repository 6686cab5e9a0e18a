package app.music.ui;

public final class LongResultConsumer implements i.a.h.b {
    public LongResultConsumer() {
    }

    @Override
    public void a(Object obj) throws Exception {
        Long result = (Long) obj;
    }
}
