/*
 * Writes debug messages under the "unlock" log tag.
 */
package app.unlock.support;

import android.util.Log;

/**
 * Log function of the unlock handling.
 */
public class UnlockLogKt {
    public static void log(String msg) {
        Log.d("unlock", msg);
    }
}
