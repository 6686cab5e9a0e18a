package app.recycler.touch;

/**
 * Marker interface.
 */
public interface ReorderMarker {
}
