/*
 * Event payload carrying a single flag for whether something is locked.
 */
package app.touch.modules.capture.events;

public class LockEvent {
    public boolean locked;

    public LockEvent(boolean locked) {
        this.locked = locked;
    }
}
