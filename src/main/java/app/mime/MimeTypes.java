/*
 * Maps a file name to a MIME type through the platform MimeTypeMap; lookup and fromPath wrap the
 * same mimeOf result in two small holder classes, or return null.
 */
package app.mime;

import android.webkit.MimeTypeMap;

/**
 * MIME type lookup by file extension.
 */
public class MimeTypes {
    /**
     * name is a file name or path; the text after its last dot is the extension. Returns null when
     * there is no extension or the extension is unknown.
     */
    public static MimeEntry lookup(String name) {
        String mime = mimeOf(name);
        if (mime == null) {
            return null;
        }
        MimeEntry entry = new MimeEntry();
        entry.mime = mime;
        return entry;
    }

    public static MimeType fromPath(String path) {
        String mime = mimeOf(path);
        if (mime == null) {
            return null;
        }
        MimeType type = new MimeType();
        type.type = mime;
        return type;
    }

    public static String mimeOf(String name) {
        if (name == null) {
            return null;
        }
        // A trailing dot, as in "notes.", gives no extension; a leading one, as in ".nomedia",
        // gives the extension "nomedia".
        int dot = name.lastIndexOf('.');
        if (dot == -1 || dot == name.length() - 1) {
            return null;
        }
        // Lower-casing lets "Clip.MP4" match the map's lower-case keys; the result is null when
        // the map has no entry.
        String ext = name.substring(dot + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public static class MimeEntry {
        public String mime;
    }

    public static class MimeType {
        public String type;
    }
}
