package app.music.ui;

public final class DeleteErrorConsumer implements i.a.h.b {
    public DeleteErrorConsumer() {
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable error = (Throwable) obj;
    }
}
