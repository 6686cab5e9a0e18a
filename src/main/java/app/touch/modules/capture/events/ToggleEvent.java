/*
 * Event payload carrying a single enabled-or-disabled flag.
 */
package app.touch.modules.capture.events;

public class ToggleEvent {
    public boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
