package app.chooser;

/**
 * Marker type for the floating menu panel held by FloatDotManager.
 */
public interface MenuView {}
