/*
 * Shares one helper that forwards global action codes to whatever accessibility service is
 * assigned; both holder classes expose that same instance.
 */
package app.accessibility;

import android.accessibilityservice.AccessibilityService;

public class AccessibilityHelper {
    public AccessibilityService service;

    private AccessibilityHelper() {
    }

    public final boolean performAction(int i) {
        AccessibilityService accessibilityService = this.service;
        if (accessibilityService != null) {
            accessibilityService.performGlobalAction(i);
        }
        // True is returned even when service is null and no action is performed.
        return true;
    }

    public static class InstanceHolder {
        public static final AccessibilityHelper INSTANCE = new AccessibilityHelper();
    }

    /**
     * The name the action hub uses for the same single instance.
     */
    public static class Holder {
        public static final AccessibilityHelper instance = InstanceHolder.INSTANCE;
    }
}
