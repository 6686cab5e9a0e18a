/*
 * Accepts every file handed to it, so a directory listing filtered by it hides nothing; the stored
 * activity is never consulted.
 */
package app.filemanager.listeners;

import com.briviren.torderia.filemanager.FileManagerActivity;

import java.io.File;
import java.io.FileFilter;

public class AcceptAllFileFilter implements FileFilter {

    public final FileManagerActivity activity;

    public AcceptAllFileFilter(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
            return true;
    }
}
