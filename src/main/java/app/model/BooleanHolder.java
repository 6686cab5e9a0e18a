/*
 * Immutable event whose single flag is fixed when it is created.
 */
package app.model;

/**
 * EventBus event carrying an on/off state, e.g. of the torch.
 */
public class BooleanHolder {
    public final boolean enabled;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
