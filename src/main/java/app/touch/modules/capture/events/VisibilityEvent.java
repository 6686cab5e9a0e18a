/*
 * Event payload carrying a single flag for whether something is shown.
 */
package app.touch.modules.capture.events;

public class VisibilityEvent {
    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
