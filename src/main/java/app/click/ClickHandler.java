/*
 * A single-method interface with no arguments or result, so a lambda or anonymous class can act as
 * the handler.
 */
package app.click;

/**
 * Callback run by ScreenStateReceiver when the screen turns off.
 */
public interface ClickHandler {
    void onAction();
}
