package app.music.ui;

public final class DeleteResultConsumer implements i.a.h.b {
    public DeleteResultConsumer() {
    }

    @Override
    public void a(Object obj) throws Exception {
        Long result = (Long) obj;
    }
}
