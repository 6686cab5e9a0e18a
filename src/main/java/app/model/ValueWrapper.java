/*
 * Immutable event holding the FloatPanelBase window to remove, fixed at construction.
 */
package app.model;

import app.tortemex.menu.FloatPanelBase;

/**
 * EventBus event asking FloatManager to remove the given window from the menu page.
 */
public class ValueWrapper {
    public final FloatPanelBase window;

    public ValueWrapper(FloatPanelBase window) {
        this.window = window;
    }
}
