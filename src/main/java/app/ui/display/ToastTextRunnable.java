/*
 * When run, shows a toast with a text message, holding the context, message and duration until
 * then. It uses the application context, does nothing for a null context, and discards any error
 * thrown while showing.
 */
package app.ui.display;

import android.content.Context;

public final class ToastTextRunnable implements Runnable {
    public final Context context;
    public final int duration;
    public final String message;

    public ToastTextRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Context context = this.context;
        String message = this.message;
        int duration = this.duration;
        if (context != null) {
            try {
                AppToast.makeText(context.getApplicationContext(), message, duration).show();
            } catch (Throwable unused) {
            }
        }
    }
}
