package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that forwards `handleMessage()` calls to a custom Callback.
 * This version holds a weak reference to the callback so that it won't leak.
 */
public class WeakCallbackHandler<T extends Handler.Callback> extends Handler {
    /**
     * Hold the callback strongly elsewhere. Once it is collected, messages are dropped silently.
     */
    public WeakReference<T> callbackRef;

    public WeakCallbackHandler(T callback) {
        // Messages are handled on the main thread.
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    public WeakCallbackHandler(T callback, Looper looper) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message message) {
        // Read once, so the check and the call use one referent.
        Handler.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(message);
        }
    }

}
