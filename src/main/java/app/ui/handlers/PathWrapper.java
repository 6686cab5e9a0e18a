/*
 * Mutable holder for a single path string, which may be reassigned after construction.
 */
package app.ui.handlers;

public class PathWrapper {
    public String path;

    public PathWrapper(String path) {
        this.path = path;
    }
}
