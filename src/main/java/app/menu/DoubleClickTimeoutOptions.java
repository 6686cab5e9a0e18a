/*
 * Fixed list of double-click interval choices in seconds, plus a formatter that turns one value
 * into its label.
 */
package app.menu;

/**
 * Double-click intervals of the float dot in seconds (setting "doubleclick_timeout", default 0.2).
 */
public class DoubleClickTimeoutOptions {
    public static final float[] timeouts = {0.15f, 0.2f, 0.25f, 0.3f, 0.4f, 0.5f};
    public static String[] timeoutLabels;

    /**
     * Seconds with an "s" suffix, e.g. 0.25 gives "0.25s".
     */
    public static String formatTimeout(float timeout) {
        // Plain float-to-string conversion, e.g. 0.4f gives "0.4s".
        return timeout + "s";
    }
}
