package app.music.ui;

public final class ErrorConsumer2 implements i.a.h.b {
    public ErrorConsumer2() {
    }

    @Override
    public void a(Object obj) throws Exception {
        Throwable error = (Throwable) obj;
    }
}
