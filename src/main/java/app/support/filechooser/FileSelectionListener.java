/*
 * Single-method callback handed the chosen File once a pick is made.
 */
package app.support.filechooser;

import java.io.File;

/**
 * Receives the file or folder picked in the file chooser.
 */
public interface FileSelectionListener {
    void onFileSelected(File file);
}
