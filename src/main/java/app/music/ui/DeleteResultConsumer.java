/*
 * Success callback for the playlist song delete; it casts the delivered value to Long and takes no
 * other action.
 */
package app.music.ui;

public final class DeleteResultConsumer implements io.reactivex.functions.Consumer {
    public DeleteResultConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        Long result = (Long) obj;
    }
}
