// Stand-in for the old support library's ExifInterface (com.android.support:exifinterface is not on
// Maven Central), which subsampling-scale-image-view 3.10.0 calls; it hands on to androidx's.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
