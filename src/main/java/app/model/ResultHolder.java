/*
 * Immutable event carrying the FloatPanelBase window that was closed, so the receiver knows which
 * window to remove.
 */
package app.model;

import app.tortemex.menu.FloatPanelBase;

/**
 * EventBus event posted when the favourites window is closed; FloatManager removes the window.
 */
public class ResultHolder {
    public final FloatPanelBase window;

    public ResultHolder(FloatPanelBase window) {
        this.window = window;
    }
}
