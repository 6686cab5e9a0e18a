/*
 * Event naming one changed MenuItem2; value holds the very same object as item, not a separate
 * value.
 */
package app.model;

import app.chooser.MenuItem2;

/**
 * EventBus event telling the menu grids that this item changed and its cell must be rebound.
 */
public class ValueHolder {
    public final MenuItem2 item;
    public final Object value;

    public ValueHolder(MenuItem2 item) {
        this.item = item;
        this.value = item;
    }
}
