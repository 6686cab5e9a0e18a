/*
 * When run, shows a toast for a string resource id, holding the context, id and duration until
 * then. It uses the application context, does nothing for a null context, and discards any error
 * thrown while showing.
 */
package app.ui.display;

import android.content.Context;

public final class ToastResRunnable implements Runnable {
    public final Context context;
    public final int duration;
    public final int resId;

    public ToastResRunnable(Context context, int resId, int duration) {
        this.context = context;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Context context = this.context;
        int resId = this.resId;
        int duration = this.duration;
        if (context != null) {
            try {
                AppToast.makeText(context.getApplicationContext(), resId, duration).show();
            } catch (Throwable unused) {
            }
        }
    }
}
