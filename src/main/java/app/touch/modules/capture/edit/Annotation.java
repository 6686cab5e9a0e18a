package app.touch.modules.capture.edit;

/**
 * Marker interface with no members.
 */
public interface Annotation {
}
