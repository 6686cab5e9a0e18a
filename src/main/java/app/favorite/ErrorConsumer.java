/*
 * Hands every error of the load to AppUtils.logError and does nothing more. Because the error is
 * consumed rather than rethrown, the stream ends there without crashing the app.
 */
package app.favorite;

import io.reactivex.functions.Consumer;

import app.util.AppUtils;

/**
 * Error side of the startup icon load: the failure is logged and the slots stay as they are.
 */
public class ErrorConsumer implements Consumer<Throwable> {
    public ErrorConsumer(AppIconCache cache) {
    }

    @Override
    public void accept(Throwable throwable) {
        AppUtils.logError(throwable);
    }
}
