package app.touch.modules.capture.edit;

/**
 * Told by PhotoEditorView after each stroke is committed, so the editor can refresh its toolbar.
 */
public interface Annotation {
    void refreshToolbar();
}
