/*
 * Immutable settings object for the chooser. Callers fill a Builder's public fields, then pass it
 * with an optional file filter to the constructor, which copies every value into final fields.
 */
package com.briviren.torderia.support.filechooser;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * What FileChooserDialog shows and allows: the start path, the storage volumes listed under the
 * root, whether a folder or a file is chosen, whether files are listed and new folders may be made.
 */
public class FileChooseParams {
    public final String title;
    public final String initialPath;
    public final List<String> storageRoots;
    public final boolean selectDirectory;
    public final boolean showFiles;
    public final boolean allowNewFolder;
    public final Callback callback;
    /**
     * Limits the listed files when showFiles is set; null lists every file.
     */
    public final FileFilter fileFilter;

    /**
     * Copies the builder's values at this moment, so later builder changes do not reach this
     * object; the storageRoots list is the same reference, not a copy.
     */
    public FileChooseParams(Builder builder, FileFilter fileFilter) {
        title = builder.title;
        initialPath = builder.initialPath;
        storageRoots = builder.storageRoots;
        selectDirectory = builder.selectDirectory;
        showFiles = builder.showFiles;
        allowNewFolder = builder.allowNewFolder;
        callback = builder.callback;
        this.fileFilter = fileFilter;
    }

    public static class Builder {
        public final String title;
        public String initialPath;
        public List<String> storageRoots;
        public boolean selectDirectory;
        /**
         * Files are listed unless a caller turns this off; the other flags start false.
         */
        public boolean showFiles = true;
        public boolean allowNewFolder;
        public Callback callback;

        public Builder(String title) {
            this.title = title;
        }
    }

    public interface Callback {
        void onChosen(File file);
    }
}
