/*
 * Maps an image format name to a file extension by exact, case-sensitive match; null, unknown
 * names and lowercase spellings all fall back to ".jpeg".
 */
package app.capture.overlay;

public class ImageExtensions {
    public String extensionFor(String format) {
        if (format != null) {
            switch (format) {
                case "PNG":
                    return ".png";
                case "WEBP":
                    return ".webp";
                case "JPEG":
                    return ".jpeg";
            }
        }
        return ".jpeg";
    }
}
