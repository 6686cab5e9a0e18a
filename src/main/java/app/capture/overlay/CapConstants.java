package app.capture.overlay;

/**
 * 截图通知 PendingIntent 的请求码计数器
 */
public class CapConstants {
    /**
     * Incremented before each use, so the first notification uses 2.
     */
    public static int pendingRequestCode = 1;
}
