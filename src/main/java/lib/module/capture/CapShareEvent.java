/*
 * A single public flag, false until some receiver marks the event handled.
 */
package lib.module.capture;

/**
 * Event about a capture page. FloatDotManager shows the dot again unless consumed is set.
 */
public class CapShareEvent {
    public boolean consumed;
}
