/*
 * Tells whether the assist session can run, which needs API level 23 (Android M) or higher.
 */
package core.main.app.assistant;

import android.os.Build;

public class AssistantHelper {
    /**
     * The assist session (MainVoiceSession) handles the assist and screenshot callbacks, which
     * exist from API 23.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
