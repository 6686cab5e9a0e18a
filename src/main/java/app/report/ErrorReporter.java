/*
 * Reports screen recording failures as events through ActionHelper.trackEvent.
 */
package app.report;

import android.os.Bundle;

import app.action.ActionHelper;

public class ErrorReporter {
    /**
     * Sends a "screenRecord_error" event with the step code and, when present, the error text.
     */
    public static void logScreenRecordError(String code, Throwable error) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        if (error != null) {
            // String.valueOf gives the Throwable's toString, e.g. "java.io.IOException: disk
            // full".
            bundle.putString("error", String.valueOf(error));
        }
        ActionHelper.trackEvent("screenRecord_error", bundle);
    }
}
