package app.chooser;

/**
 * Marker type for the floating dot view held by FloatDotManager.
 */
public interface DotOverlay {}
