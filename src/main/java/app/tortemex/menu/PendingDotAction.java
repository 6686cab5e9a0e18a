/*
 * Single-method hook for deferred work run by the dot manager.
 */
package app.tortemex.menu;

/**
 * Action the dot manager runs once, when the current drag of the dot ends.
 */
public interface PendingDotAction {
    void execute();
}
