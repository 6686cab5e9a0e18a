/*
 * register builds a new receiver on each call and registers it on the application context. It maps
 * two system broadcasts to one boolean: screen off means locked, user present means unlocked. The
 * new receiver is neither kept nor returned. So calling register twice delivers every change
 * twice, once to each listener given.
 */
package app.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the keyguard state: locked when the screen goes off, unlocked when the user is present.
 */
public class KeyguardMonitor extends BroadcastReceiver {
    public final KeyguardListener listener;

    public KeyguardMonitor(KeyguardListener listener) {
        this.listener = listener;
    }

    /**
     * Both broadcasts are delivered only to receivers registered at run time.
     */
    public static void register(Context context, KeyguardListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Using the application context ties the receiver to the process rather than to the
        // caller's activity or service.
        context.getApplicationContext().registerReceiver(new KeyguardMonitor(listener), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Turning the screen on without unlocking sends neither action, so the reported state
        // stays locked until USER_PRESENT arrives.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onKeyguardStateChanged(true);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            listener.onKeyguardStateChanged(false);
        }
    }

    public interface KeyguardListener {
        void onKeyguardStateChanged(boolean isLocked);
    }
}
